/* Stand-in for Google Play services (see SignInActivity): its error dialog, naming the code. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
			.setTitle("Google Play services")
			.setMessage("Google Play services error " + errorCode)
			.create();
	}
}
