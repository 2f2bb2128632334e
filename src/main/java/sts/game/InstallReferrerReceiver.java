/*
 * Stores the "referrer" extra of each received broadcast in private shared preferences, replacing
 * whatever was stored before. getReferrer returns it, or an empty string until something has been
 * saved. A missing extra, or an exception while reading it, stores a fixed marker string instead.
 */
package sts.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String ms_referrerPreferencesKey = "referrer";
    private static final String ms_sharedPreferencesKey   = "install_referrer_receiver";

    public static String getReferrer(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ms_sharedPreferencesKey, context.MODE_PRIVATE);
        return sharedPreferences.getString(ms_referrerPreferencesKey, "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer;

        try {
            // Retrieve referrer or set default if not found.
            referrer = intent.getStringExtra("referrer");
            if (referrer == null) {
                referrer = "null_referrer_found";
            }
        } catch (Exception e) {
            referrer = "exception_found_retrieving_referrer";
        }

        // Save referrer and clear prior data.
        SharedPreferences sharedPreferences = context.getSharedPreferences(ms_sharedPreferencesKey, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clearing first leaves the file holding only the latest referrer.
        editor.clear();
        editor.putString(ms_referrerPreferencesKey, referrer);
        // commit writes synchronously, so the value is on disk before onReceive returns.
        editor.commit();
    }

}
