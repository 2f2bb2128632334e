/*
 * Drives the Facebook session bridge against graph objects registered per path before each test,
 * and checks the engine callbacks for login, requests, friends, logout and sent requests. login()
 * starts the session's login, takes the auth activity it started for result and hands the given
 * result straight back to the game activity. A relaunch after destroy checks that the login and
 * consumed requests are remembered.
 */
package sts.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.facebook.Request;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class FacebookTest extends GameTest {
	@Before
	public void fillGraph() throws Exception {
		Request.putGraphObject("me", new JSONObject("{'id':'42','name':'Me'}"));
		// r2 has neither a sender nor data, and only r1 is expected to reach onFacebookRequest.
		Request.putGraphObject("me/apprequests", new JSONObject("{'data':[{'id':'r1','from':{'id':'7'},'data':'gift'},{'id':'r2'}]}"));
		// Bob has no installed key and is expected with installed false.
		Request.putGraphObject("me/friends", new JSONObject("{'data':[{'id':'8','name':'Ann','installed':true,"
			+ "'picture':{'data':{'url':'http://pic/8'}}},{'id':'9','name':'Bob','picture':{'data':{'url':'http://pic/9'}}}]}"));
	}

	private void login(int resultCode, Intent data) {
		renderer.getFacebookSession().login();
		// Idling runs the posted work that starts the auth activity, so it can be taken next.
		idle();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GameActivity.ACTIVITY_CODE_FACEBOOK_AUTH, login.requestCode);
		activity.onActivityResult(login.requestCode, resultCode, data);
	}

	@Test
	public void loginDeliversRequestsAndFriendsAndIsCachedForTheNextStart() throws Exception {
		launch();
		// A launch with no cached session reports a logout before any login.
		await("onFacebookLogout");
		login(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
		assertArrayEquals(new Object[] { "42", "fb-token" }, await("onFacebookLogin"));
		await("onFacebookFriend", 2);
		assertEquals(1, ShadowJni.calls("onFacebookRequest").size());
		assertArrayEquals(new Object[] { "r1", "7", "gift" }, ShadowJni.calls("onFacebookRequest").get(0));
		Object[] ann = ShadowJni.calls("onFacebookFriend").get(0);
		assertArrayEquals(new Object[] { "8", true, "http://pic/8" }, new Object[] { ann[0], ann[2], ann[3] });
		// The friend's name arrives as UTF-8 bytes while the other fields are plain objects.
		assertArrayEquals("Ann".getBytes(StandardCharsets.UTF_8), (byte[]) ann[1]);
		assertEquals(false, ShadowJni.calls("onFacebookFriend").get(1)[2]);

		renderer.getFacebookSession().consumeRequest("r1");
		idle();
		destroy();
		// Clearing the records leaves only the relaunch's calls to count: the cached login is
		// reported without a login flow, with no logout, and the consumed r1 is not delivered
		// again.
		ShadowJni.clear();
		launch();
		assertArrayEquals(new Object[] { "42", "fb-token" }, await("onFacebookLogin"));
		await("onFacebookFriend", 2);
		assertTrue(ShadowJni.calls("onFacebookRequest").isEmpty());
		assertTrue(ShadowJni.calls("onFacebookLogout").isEmpty());
	}

	@Test
	public void failedLoginGraphErrorAndLogoutEachReportALogout() throws Exception {
		launch();
		login(Activity.RESULT_CANCELED, null);
		await("onFacebookLogout", 2);

		// With the friends lookup removed, a successful auth still ends in a logout and no
		// onFacebookLogin.
		Request.putGraphObject("me/friends", null);
		login(Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token"));
		await("onFacebookLogout", 3);
		assertTrue(ShadowJni.calls("onFacebookLogin").isEmpty());

		renderer.getFacebookSession().logout();
		await("onFacebookLogout", 4);
	}

	@Test
	public void requestDialogSendsItsRecipientsAndCancelSendsNothing() throws Exception {
		launch();
		renderer.getFacebookSession().request("Help", "Send me gems", "8,9", "", "gift");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertArrayEquals(new Object[] { "gift", "8,9" }, await("onFacebookRequestSent"));

		renderer.getFacebookSession().request("Help", "Send me gems", "8,9", "", "gift");
		idle();
		// Cancelling sends nothing, so the next confirmed request is the second sent call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		renderer.getFacebookSession().request("Help", "Send me gems", "5", "", "gift");
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertArrayEquals(new Object[] { "gift", "5" }, await("onFacebookRequestSent", 2).get(1));

		renderer.trackFacebookInstall();
		idle();
		assertTrue(logged("Facebook", "publish install for app YOUR_FACEBOOK_APP_ID"));
	}
}
