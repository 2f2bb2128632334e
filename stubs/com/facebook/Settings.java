/* Stand-in for the Facebook SDK (see Session): install publishing, logged under the tag "Facebook". */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class Settings {
    public static void publishInstallAsync(Context context, String applicationId) {
        Log.i(Session.TAG, "publish install for app " + applicationId);
    }
}
