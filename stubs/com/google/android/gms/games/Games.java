/*
 * Stand-in for Google Play services' games API (see com.google.android.gms.common.SignInActivity).
 * What it would send (achievements unlocked, scores submitted, per player) is logged under the tag
 * "GooglePlayGames"; the achievements and leaderboards screens are plain intents.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.SignInActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	private static final String TAG = "GooglePlayGames";

	public static final Api API = new Api();

	public static String getCurrentAccountName(GoogleApiClient client) {
		return SignInActivity.getSignedInAccount();
	}

	/**
	 * Signs out at once and returns nothing; Play services returns a PendingResult that completes
	 * later.
	 */
	public static void signOut(GoogleApiClient client) {
		Log.i(TAG, "sign out " + SignInActivity.getSignedInAccount());
		SignInActivity.signOut();
	}

	public static final class Player {
		private final String m_displayName;

		Player(String displayName) {
			m_displayName = displayName;
		}

		public String getDisplayName() {
			return m_displayName;
		}
	}

	public static final class Players {
		public static Player getCurrentPlayer(GoogleApiClient client) {
			return new Player(SignInActivity.getSignedInDisplayName());
		}
	}

	public static final class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		/**
		 * The client is ignored, so this logs even when it is not connected, unlike Play services,
		 * which sends through it.
		 */
		public static void unlock(GoogleApiClient client, String id) {
			Log.i(TAG, "unlock achievement " + id + " for " + SignInActivity.getSignedInAccount());
		}
	}

	public static final class Leaderboards {
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i(TAG, "submit score " + score + " to " + leaderboardId + " for " + SignInActivity.getSignedInAccount());
		}
	}
}
