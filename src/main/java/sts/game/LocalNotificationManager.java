/*
 * Keeps a list of local notifications, arms each as an AlarmManager broadcast to
 * NotificationReceiver.ms_notificationReceiverClass, and persists the list plus five settings in
 * the "local_notifications" preferences. Every operation changes only memory, so callers load()
 * first and save() afterwards. An entry is identified by a key CRC plus an instance key; a
 * negative instance key means the default instance, or, when cancelling, all instances. Timestamps
 * are kept in seconds and multiplied by 1000 wherever they meet wall-clock milliseconds.
 */
package sts.game;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.zip.CRC32;

public class LocalNotificationManager {
    private static final String ms_packageName  = "sts.game";

    /**
     * One scheduled entry as held in memory and in preferences; m_timestamp is in seconds.
     */
    private static class LocalNotification {

        public LocalNotification(int notificationKeyCrc, int instanceKey, String message, long timestamp) {
            m_notificationKeyCrc = notificationKeyCrc;
            m_instanceKey = instanceKey;
            m_message = message;
            m_timestamp = timestamp;
        }
        public int m_notificationKeyCrc;
        public int m_instanceKey;
        public String m_message;
        public long m_timestamp;
    }

    // Retrieve unique value for pending intent creation.
    // NOTE: Default instance_key must be < 0.
    public static int buildPendingIntentKey(int notificationKeyCrc, int instanceKey) {
        // A negative instance key returns the key CRC unchanged, so the default instance uses the
        // CRC itself as request code. A non-negative one hashes the text "crc:instance" with
        // CRC32; for example, crc 7 with instance 2 hashes "7:2".
        if (instanceKey >= 0) {
            String complexUniqueKey = Integer.toString(notificationKeyCrc) + ":" + Integer.toString(instanceKey);
            CRC32 crc = new CRC32();
            crc.update(complexUniqueKey.getBytes());
            // The cast keeps the low 32 bits of the unsigned CRC, so the key can be negative.
            notificationKeyCrc = (int) crc.getValue();
        }
        return notificationKeyCrc;
    }

    //////////////* Local Notification State Persistence *///////////

    // Called to load any prior state.
    public void load(Context context) {
        // Assume clean state.
        m_localNotificationList.clear();

        // Load prior configuration and any number of scheduled notifications.
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_notifications", context.MODE_PRIVATE);
        // Without a saved file, preference-exists defaults to false and the four toggles to true,
        // unlike the constructor's all-false values.
        m_notificationsPreferenceExists = sharedPreferences.getBoolean("notifications_preference_exists", false);
        m_localNotificationsEnabled     = sharedPreferences.getBoolean("local_notifications_enabled", true);
        m_pushNotificationsEnabled      = sharedPreferences.getBoolean("push_notifications_enabled", true);
        m_notificationSoundEnabled      = sharedPreferences.getBoolean("notification_sound_enabled", true);
        m_notificationVibrateEnabled    = sharedPreferences.getBoolean("notification_vibrate_enabled", true);
        // Entries are stored flat under "<index>:<field>" for indices 0 to count-1, as save writes
        // them; for example, entry 0's message is at "0:message".
        int count = sharedPreferences.getInt("count", 0);
        for (int i = 0; i < count; ++i) {
            String keyPrefix = Integer.toString(i);

            String notificationKeyCrcKey = keyPrefix + ":notificationKeyCrc";
            String instanceKeyKey        = keyPrefix + ":instanceKey";
            String messageKey            = keyPrefix + ":message";
            String timestampKey          = keyPrefix + ":timestamp";

            int    notificationKeyCrc = sharedPreferences.getInt(notificationKeyCrcKey, 0);
            int    instanceKey        = sharedPreferences.getInt(instanceKeyKey, -1); // Default instance_key must
            String message            = sharedPreferences.getString(messageKey, "");  // be negative value if not set.
            // A missing field falls back to these values, so a lost entry becomes crc 0, default
            // instance, empty message and timestamp 0, which save later drops as past.
            long   timestamp          = sharedPreferences.getLong(timestampKey, 0);

            m_localNotificationList.add(new LocalNotification(notificationKeyCrc, instanceKey, message, timestamp));
        }
    }


    // Called by BootReceiver to discard any past scheduled local notifications.
    public void save(Context context) {
        // Reset any prior state.
        SharedPreferences sharedPreferences = context.getSharedPreferences("local_notifications", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Time is read once so every entry is judged against the same instant.
        long currentTimestampMilliseconds = System.currentTimeMillis();
        // Wipes every key, including indices above the new count that an earlier save left behind.
        editor.clear();

        // Save all configuration and non-past scheduled notifications.
        editor.putBoolean("notifications_preference_exists", m_notificationsPreferenceExists);
        editor.putBoolean("local_notifications_enabled", m_localNotificationsEnabled);
        editor.putBoolean("push_notifications_enabled", m_pushNotificationsEnabled);
        editor.putBoolean("notification_sound_enabled", m_notificationSoundEnabled);
        editor.putBoolean("notification_vibrate_enabled", m_notificationVibrateEnabled);

        // Save for non-past pending notifications.
        int count = 0;
        for(LocalNotification localNotification: m_localNotificationList) {
            int    notificationKeyCrc = localNotification.m_notificationKeyCrc;
            int    instanceKey        = localNotification.m_instanceKey;
            String message            = localNotification.m_message;
            // Only entries strictly in the future are written; for example, a timestamp of 1000 s
            // is 1,000,000 ms and is kept only if the current time is earlier. Kept entries are
            // renumbered from 0, so the indices stay contiguous for load.
            long   timestamp          = localNotification.m_timestamp;

            // Discard for items scheduled in the past on reboot.
            if ((1000 * timestamp) > currentTimestampMilliseconds) {
                // Save.
                String keyPrefix             = Integer.toString(count);
                String notificationKeyCrcKey = keyPrefix + ":notificationKeyCrc";
                String instanceKeyKey        = keyPrefix + ":instanceKey";
                String messageKey            = keyPrefix + ":message";
                String timestampKey          = keyPrefix + ":timestamp";
                editor.putInt(notificationKeyCrcKey, notificationKeyCrc);
                editor.putInt(instanceKeyKey, instanceKey);
                editor.putString(messageKey, message);
                editor.putLong(timestampKey, timestamp);
                ++count;
            }
        }
        // Written after the loop, so it equals the number of entries kept.
        editor.putInt("count", count);
        editor.commit();
    }


    /////////////* Local Notifications Control *//////////

    public boolean getNotificationsPreferenceExists() { return m_notificationsPreferenceExists; }
    /**
     * The setters change memory only; save() persists them.
     */
    public void setNotificationsPreferenceExists(boolean enabled) { m_notificationsPreferenceExists = enabled; }

    public boolean getLocalNotificationsEnabled() { return m_localNotificationsEnabled; }
    public void setLocalNotificationsEnabled(boolean enabled) { m_localNotificationsEnabled = enabled; }

    public boolean getPushNotificationsEnabled() { return m_pushNotificationsEnabled; }
    public void setPushNotificationsEnabled(boolean enabled) { m_pushNotificationsEnabled = enabled; }

    public boolean getNotificationSoundEnabled() { return m_notificationSoundEnabled; }
    public void setNotificationSoundEnabled(boolean enabled) { m_notificationSoundEnabled = enabled; }

    public boolean getNotificationVibrateEnabled() { return m_notificationVibrateEnabled; }
    public void setNotificationVibrateEnabled(boolean enabled) { m_notificationVibrateEnabled = enabled; }


    //////////////* Notification Management *//////////////

    public void clearActiveNotifications(Context context) {
        // Removes every notification this app is showing; alarms and the list are left untouched.
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    // Schedule a local alarm notification.
    public void scheduleLocalNotification(Context context, int notificationKeyCrc, int instanceKey, String message, long timestamp) {
        // Past times are still armed; the flag tells the receiver the time had already gone, as
        // happens when stored entries are rescheduled after their time.
        boolean restoredFromThePast = false;
        long currentTimestampMilliseconds = System.currentTimeMillis();
        if ((1000 * timestamp) < currentTimestampMilliseconds) {
            restoredFromThePast = true;
        }

        Intent intent = new Intent(context, NotificationReceiver.ms_notificationReceiverClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("alarm_message", message);
        intent.putExtra("notification_key_crc", notificationKeyCrc);
        intent.putExtra("instance_key", instanceKey);
        intent.putExtra("restored_from_the_past", restoredFromThePast);
        int pendingIntentKey = buildPendingIntentKey(notificationKeyCrc, instanceKey);
        // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code, so
        // scheduling the same key and instance again overrides the earlier message and time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pendingIntentKey, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, 1000 * timestamp, pendingIntent); // Cancels any prior intent with the same pendingIntentKey.

        // The entry is appended even if an equal key and instance is already listed;
        // cancelLocalNotification's loop removes every such copy.
        m_localNotificationList.add(new LocalNotification(notificationKeyCrc, instanceKey, message, timestamp));
    }

    // Cancel previously scheduled local alarm notification(s), if any.
    // If unspecified, instance_key (instanceKey) assumes a default negative value.
    public void cancelLocalNotification(Context context, int notificationKeyCrc, int instanceKey) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Dismisses any shown notification posted with the key CRC as its id.
        notificationManager.cancel(notificationKeyCrc);

        // Cancel all future schedules for this notificationKeyCrc or for all instances if instanceKey is negative.
        LocalNotification localNotification = findLocalNotification(notificationKeyCrc, instanceKey);
        // Repeats until no listed entry matches, cancelling each match's alarm and removing it. A
        // negative instanceKey matches every instance of the key, otherwise only that instance;
        // for example, entries (5,-1), (5,0) and (5,3) are all cancelled by -1, but only the last
        // by 3.
        while (localNotification != null) {
            // Uses the entry's own instance key, so the request code equals the one used when
            // scheduling.
            int pendingIntentKey = buildPendingIntentKey(notificationKeyCrc, localNotification.m_instanceKey);
            Intent intent = new Intent(context, NotificationReceiver.ms_notificationReceiverClass);
            // PendingIntent matching ignores extras, so a bare intent for the same receiver class
            // with the same request code finds the armed alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pendingIntentKey, intent, 0);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            m_localNotificationList.remove(localNotification);

            localNotification = findLocalNotification(notificationKeyCrc, instanceKey);
        }
    }


    // Called by BootReceiver to reschedule any past scheduled local notifications.
    public void rescheduleAllLocalNotifications(Context context) {
        // Works on a copy because scheduleLocalNotification appends to the list; iterating the
        // list itself while it grows would throw ConcurrentModificationException.
        ArrayList<LocalNotification> scheduled = new ArrayList<LocalNotification>();
        scheduled.addAll(m_localNotificationList);
        m_localNotificationList.clear();

        // Reschedule all pending notifications.
        for(LocalNotification localNotification: scheduled) {
            int    notificationKeyCrc = localNotification.m_notificationKeyCrc;
            int    instanceKey        = localNotification.m_instanceKey;
            String message            = localNotification.m_message;
            long   timestamp          = localNotification.m_timestamp;
            scheduleLocalNotification(context, notificationKeyCrc, instanceKey, message, timestamp);
        }
    }

    /////////* Helper Methods *//////////////

    // Return first fully or partially matching instance of instance_key.
    // If `instance_key` is negative, matches only on notification_key_crc.
    private LocalNotification findLocalNotification(int notificationKeyCrc, int instanceKey) {
        // Returns the earliest added match in list order, or null when none matches.
        for(LocalNotification localNotification: m_localNotificationList) {
            if (localNotification.m_notificationKeyCrc == notificationKeyCrc) {
                if ((instanceKey < 0) || (localNotification.m_instanceKey == instanceKey)) {
                    // Match.
                    return localNotification;
                }
            }
        }
        return null;
    }


    /////// * INTERNAL STATE * ////////////
    private boolean m_notificationsPreferenceExists;
    private boolean m_localNotificationsEnabled;
    private boolean m_pushNotificationsEnabled;
    private boolean m_notificationSoundEnabled;
    private boolean m_notificationVibrateEnabled;
    private ArrayList<LocalNotification> m_localNotificationList;

    public LocalNotificationManager() {
        // Assume inactive and clean state.
        m_notificationsPreferenceExists = false;
        // All settings stay false and the list empty until load() replaces them with stored values
        // or with its own defaults.
        m_localNotificationsEnabled     = false;
        m_pushNotificationsEnabled      = false;
        m_notificationSoundEnabled      = false;
        m_notificationVibrateEnabled    = false;
        m_localNotificationList = new ArrayList<LocalNotification>();
    }
}
