/*
 * On receipt of any broadcast, loads saved notification state, arms an alarm again for every
 * stored entry, and then saves the list.
 */
package sts.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BootReceiver extends BroadcastReceiver {
    private static final String ms_packageName = "sts.game";

    @Override
    public void onReceive (Context context, Intent intent) {
        LocalNotificationManager localNotificationManager = new LocalNotificationManager();

        localNotificationManager.load(context);
        localNotificationManager.rescheduleAllLocalNotifications(context);
        // Saving must come after rescheduling because rescheduling rebuilds the list that save
        // writes, and saving drops entries whose time has passed.
        localNotificationManager.save(context);
    }

    public static Class ms_bootReceiverClass = null;
}
