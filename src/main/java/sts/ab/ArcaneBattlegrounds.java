/*
 * Sets the shared GameActivity, notification, boot and Trialpay settings for this game in a static
 * block, then loads its native library. Each nested receiver or activity subclass calls
 * forceInitialize from its own static block. That makes the outer class's initializer run first,
 * even when Android starts that component without launching the main activity.
 */
package sts.ab;

import sts.game.GameActivity;
import sts.game.TrialpayWebViewActivity;

public class ArcaneBattlegrounds extends GameActivity
{
	static {
        GameActivity.ms_adColonyAppId = "YOUR_ADCOLONY_APP_ID";
        GameActivity.ms_adColonyZoneId = "YOUR_ADCOLONY_ZONE_ID";
        GameActivity.ms_applicationIcon = R.drawable.icon;
        GameActivity.ms_applicationLaunchClass = ArcaneBattlegrounds.class;
        GameActivity.ms_applicationName = "Arcane Battlegrounds";
        GameActivity.ms_gcmSenderId = "YOUR_GCM_SENDER_ID";
        GameActivity.ms_packageName = "sts.ab";
        GameActivity.ms_nativeXAppId = 0;
        GameActivity.ms_applicationInForeground = false;

        // The base receivers are pointed at these nested subclasses, so whichever class the
        // framework loads runs this initializer.
        sts.game.BootReceiver.ms_bootReceiverClass = BootReceiver.class;
        sts.game.NotificationReceiver.ms_notificationReceiverClass = NotificationReceiver.class;
        sts.game.NotificationReceiver.ms_notificationLaunchClass = ArcaneBattlegrounds.class;
        sts.game.NotificationReceiver.ms_notificationIcon = R.drawable.icon;
        sts.game.NotificationReceiver.ms_notificationLayout = R.layout.notification;
        sts.game.NotificationReceiver.ms_notificationLayoutContent = R.id.notification_content;
        sts.game.NotificationReceiver.ms_notificationLayoutIcon = R.id.notification_icon;
        
        TrialpayWebViewActivity.ms_class = TrialpayActivity.class;
        TrialpayWebViewActivity.ms_titleLayoutId = R.layout.trialpay_title_bar;
        TrialpayWebViewActivity.ms_doneButtonId = R.id.trialpay_done_button;

        // Runs once, as part of class initialization, after every static setting above has been
        // assigned.
        System.loadLibrary("arcanebattlegrounds");
    }

    public static class BootReceiver extends sts.game.BootReceiver
    {
        static {
            ArcaneBattlegrounds.forceInitialize();
        }
    }

    public static class NotificationReceiver extends sts.game.NotificationReceiver
    {
        static {
            ArcaneBattlegrounds.forceInitialize();
        }
    }

    public static class InstallReferrerReceiver extends sts.game.InstallReferrerReceiver
    {
        static {
        	ArcaneBattlegrounds.forceInitialize();
        }
    }
    
    /**
     * Like the receivers, this activity forces the outer configuration to load before any Trialpay
     * screen uses the title layout or button ids.
     */
    public static class TrialpayActivity extends TrialpayWebViewActivity
    {
        static {
        	ArcaneBattlegrounds.forceInitialize();
        }
    }

    // Calling this forces the static initializer above to run
    static void forceInitialize()
    {
    }
}
