/*
 * Checks Google Play Games sign-in and the calls that follow it. Each test starts signed out with
 * no account, then launches; resolveSignIn runs the sign-in screen the login started and passes
 * its result code to the game activity. Tests give an account where sign-in should succeed, then
 * check credentials, achievement and leaderboard logs and screens, reconnect on resume, token
 * replacement and logout.
 */
package sts.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.common.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import sts.game.google.GoogleGamesClient;

public class GoogleGamesTest extends GameTest {
	@Before
	public void noAccount() throws Exception {
		SignInActivity.signOut();
		// With no account the sign-in screen's result makes the login fail, which
		// cancelledSignInFails relies on.
		SignInActivity.giveAccount(null, null);
		launch();
	}

	/** Runs the sign-in screen that the connection's resolution started and hands its result back. */
	private void resolveSignIn() {
		idle();
		ShadowActivity.IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GameActivity.ACTIVITY_CODE_GOOGLE_GAMES_INTENTS, resolution.requestCode);
		// The screen is only created, which is enough for its result code to be read; its intent
		// comes from the resolution.
		Activity signIn = Robolectric.buildActivity(SignInActivity.class, resolution.intent).create().get();
		activity.onActivityResult(resolution.requestCode, shadowOf(signIn).getResultCode(), null);
	}

	@Test
	public void loginSendsTheAccountTokenAndNameAndAchievementsAreGranted() throws Exception {
		SignInActivity.giveAccount("player@example.com", "Player One");
		renderer.googleGamesAuthLogin();
		resolveSignIn();
		// Credentials hold the account at 0, a token at 1 and the display name at 2.
		Object[] credentials = await("onGoogleAuthSetPlayerCredentials");
		assertEquals("player@example.com", credentials[0]);
		assertEquals("Player One", credentials[2]);

		renderer.grantGoogleGamesAchievement("first_win");
		renderer.showGoogleGamesAchievements();
		idle();
		assertTrue(logged("GooglePlayGames", "unlock achievement first_win for player@example.com"));
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
		assertEquals(GameActivity.ACTIVITY_CODE_GOOGLE_GAMES_INTENTS, achievements.requestCode);

		GoogleGamesClient client = new GoogleGamesClient(activity, GameActivity.ACTIVITY_CODE_GOOGLE_GAMES_INTENTS, "sts.ab", false);
		// This client's login needs no sign-in screen here and yields the second credentials call.
		client.login();
		await("onGoogleAuthSetPlayerCredentials", 2);
		client.setLeaderboardScore("arena", 1200);
		client.showLeaderboards();
		assertTrue(logged("GooglePlayGames", "submit score 1200 to arena for player@example.com"));
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		// Coming back to the front reconnects; an auth error's resolution result fetches the token again.
		controller.pause().stop().start().resume();
		await("onGoogleAuthSetPlayerCredentials", 3);
		activity.onActivityResult(GameActivity.ACTIVITY_CODE_GOOGLE_AUTH_ERROR_RESOLUTION, Activity.RESULT_OK, null);
		// The fourth call carries the first call's token again, as that token was never
		// invalidated.
		assertEquals(credentials[1], await("onGoogleAuthSetPlayerCredentials", 4).get(3)[1]);
	}

	@Test
	public void cancelledSignInFails() throws Exception {
		renderer.googleGamesAuthLogin();
		resolveSignIn();
		await("onGoogleAuthSignInFailed");
		assertTrue(ShadowJni.calls("onGoogleAuthSetPlayerCredentials").isEmpty());
	}

	@Test
	public void invalidatedTokenIsReplacedAndLogoutSignsOut() throws Exception {
		SignInActivity.giveAccount("player@example.com", "Player One");
		renderer.googleGamesAuthLogin();
		resolveSignIn();
		String token = (String) await("onGoogleAuthSetPlayerCredentials")[1];
		renderer.invalidateGoogleGamesAuthToken(token);
		renderer.googleGamesAuthLogin();
		// After invalidation the next login gets a different token.
		assertNotEquals(token, await("onGoogleAuthSetPlayerCredentials", 2).get(1)[1]);

		renderer.googleGamesAuthLogout();
		idle();
		assertTrue(logged("GooglePlayGames", "sign out player@example.com"));
		renderer.googleGamesAuthLogin();
		// After logout the next login needs the sign-in screen again.
		resolveSignIn();
		await("onGoogleAuthSetPlayerCredentials", 3);
	}
}
