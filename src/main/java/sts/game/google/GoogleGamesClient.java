/*
 * Signs a player in to Google Play Games through a GoogleApiClientHelper set up for the Games API,
 * fetches an OAuth token for the games scope, and passes the account name, token and player
 * display name to native code through GameActivity.Jni. The helper reports back through
 * onSignInSucceeded or onSignInFailed. On success, a background task fetches the token and then
 * calls login. login forwards the credentials once both a token and a live connection exist;
 * otherwise it starts a user-initiated sign-in. The other methods forward lifecycle events and
 * activity results to the helper, and run leaderboard and achievement calls only while the client
 * is connected.
 */
package sts.game.google;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.IOException;

import sts.game.GameActivity;

public class GoogleGamesClient implements GoogleApiClientHelper
        .GoogleApiClientHelperListener
{
    /**
     * Created once in the constructor and never replaced, so every method reaches the same
     * connection through getClient.
     */
    private GoogleApiClientHelper m_googleApiClientHelper;

    /**
     * Null until a token fetch succeeds, and cleared again by disconnect or by invalidateAuthToken
     * with the same string; login treats null as not yet authenticated.
     */
    private String m_authToken;
    /**
     * Written when sign-in succeeds and read later by the background token fetch and by the
     * credential hand-off in login.
     */
    private String m_accountName;

    /**
     * Set to null by disconnect, after which the sign-in callbacks skip their work and login no
     * longer starts a sign-in.
     */
    private GameActivity m_gameActivity;
    /**
     * Serves both as the helper's request code and as the request code for the leaderboard and
     * achievement screens.
     */
    private final int m_requestCodeForIntents;
    private final String m_packageName;

    public GoogleGamesClient(GameActivity gameActivity, int
            requestCodeForIntents, String packageName, boolean debug)
    {
        m_gameActivity = gameActivity;
        m_requestCodeForIntents = requestCodeForIntents;
        m_packageName = packageName;
        m_authToken = null;

        m_googleApiClientHelper = new GoogleApiClientHelper(m_gameActivity,
                m_requestCodeForIntents, GoogleApiClientHelper.CLIENT_GAMES);
        Log.w(m_packageName, "Initializing google games client helper.");
        m_googleApiClientHelper.enableDebugLog(debug);
        // Registers this object as the helper's listener, so the sign-in callbacks below arrive
        // here.
        m_googleApiClientHelper.setup(this);
    }

    @Override
    public void onSignInFailed()
    {
        Log.w(m_packageName, "Unable to sign in to google play.");
        if (m_gameActivity != null)
        {
            // Native code is told of the failure on the UI thread, not on whichever thread the
            // helper called back on.
            m_gameActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    GameActivity.Jni.onGoogleAuthSignInFailed();
                }
            });
        }
    }

    @Override
    public void onSignInSucceeded()
    {
        Log.w(m_packageName, "Google games client connected.");
        if (m_gameActivity != null)
        {
            // We now need to get the name of the account the user has just
            // signed in to so we can get the auth token.
            m_accountName = Games.getCurrentAccountName(getClient());
            // GoogleAuthUtil.getToken blocks on network and account access, so it runs on the
            // AsyncTask's background thread rather than the thread that reported success.
            AsyncTask<Object, Void, Void> task = new AsyncTask<Object, Void, Void>()
            {
                @Override
                protected Void doInBackground(Object... params)
                {
                    try
                    {
                        Log.w(m_packageName, "Retrieving google auth token.");
                        m_authToken = GoogleAuthUtil.getToken(m_gameActivity,
                                m_accountName, "oauth2:https://www" +
                                        ".googleapis.com/auth/games");
                    }
                    catch (GooglePlayServicesAvailabilityException e)
                    {
                        // Google Play Services isn't available on this
                        // device.
                        showErrorDialog(e.getConnectionStatusCode());
                        // Each failure branch returns before login, so login is never reached from
                        // here without a fresh token.
                        return (null);
                    }
                    catch (final UserRecoverableAuthException e)
                    {
                        // User needs to re-authorize.
                        m_gameActivity.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                // Launches the consent screen carried by the exception, using a
                                // request code the activity can tell apart from the helper's own
                                // results.
                                m_gameActivity.startActivityForResult(e
                                        .getIntent(), GameActivity.ACTIVITY_CODE_GOOGLE_AUTH_ERROR_RESOLUTION);
                            }
                        });
                        return (null);
                    }
                    catch (IOException e)
                    {
                        showErrorDialog(8);
                        return (null);
                    }
                    catch (GoogleAuthException e)
                    {
                        // There's another issue we can't recover from, so
                        // let's just point this out.
                        m_gameActivity.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                new AlertDialog.Builder(m_gameActivity)
                                        .setTitle("Sign-in error")
                                        .setMessage("There was a sign-in issue that could not be resolved.")
                                        .setNeutralButton("OK", null)
                                        .create().show();
                            }
                        });
                        return (null);
                    }

                    // Reached only after getToken returned; login then finds the token set and, if
                    // the client is still connected, hands the credentials to native code.
                    login();
                    return (null);
                }
            };
            task.execute((Object) null);
        }
    }

    /**
     * Called from the background task, so it switches to the UI thread before building any dialog;
     * if Google Play services returns no dialog for the code, nothing is shown.
     */
    private void showErrorDialog(final int errorCode)
    {
        m_gameActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                final int RC_ERROR_DIALOG = GameActivity.ACTIVITY_CODE_IGNORE;
                // Get the error dialog from Google Play services
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog
                        (errorCode, m_gameActivity, RC_ERROR_DIALOG);

                // If Google Play services can provide an error dialog
                if (errorDialog != null)
                {
                    errorDialog.show();
                }
            }
        });
    }

    public void login()
    {
        // Both checks are needed: a token without a connection cannot supply the player's display
        // name, and a connection without a token means the fetch has not finished or has failed.
        if ((m_authToken != null) && (isConnected()))
        {
            Log.w(m_packageName, "Google games auth token received.");
            // The JNI hand-off is queued on the render view instead of being called directly, so
            // native code receives it on that view's event thread.
            m_gameActivity.getRenderView().queueEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    Log.w(m_packageName, "Passing google games auth token to JNI.");
                    GameActivity.Jni.onGoogleAuthSetPlayerCredentials(m_accountName, m_authToken,
                            Games.Players.getCurrentPlayer(getClient()).getDisplayName());
                    Log.w(m_packageName, "Finished with google games auth token.");
                }
            });
        }
        else
        {
            // Skips a second sign-in while one is already in progress, and does nothing once
            // disconnect has cleared the activity.
            if (!m_googleApiClientHelper.isConnecting() && (m_gameActivity != null))
            {
                m_googleApiClientHelper.beginUserInitiatedSignIn();
            }
        }
    }

    public void onStart()
    {
        Log.w(m_packageName, "Starting google games client.");
        // Passes the activity to the helper's onStart.
        m_googleApiClientHelper.onStart(m_gameActivity);
    }

    public void onStop()
    {
        Log.w(m_packageName, "Stopping google games client.");
        m_googleApiClientHelper.onStop();
    }

    public boolean isConnected()
    {
        Log.i(GameActivity.ms_packageName, "GoogleGamesClient:  isConnected");
        // Asks the API client directly, not the helper's signed-in state, so it can differ from
        // isSignedIn.
        return (getClient().isConnected());
    }

    public void showLeaderboards()
    {
        Log.i(GameActivity.ms_packageName, "GoogleGamesClient:  showLeaderboards");

        GoogleApiClient client = getClient();
        // When disconnected the call is dropped without queueing or feedback.
        if (client.isConnected())
        {
            Intent leaderboardIntent = Games.Leaderboards
                    .getAllLeaderboardsIntent(client);
            if (leaderboardIntent != null)
            {
                m_gameActivity.startActivityForResult(leaderboardIntent,
                        m_requestCodeForIntents);
            }
        }
    }

    public void setLeaderboardScore(String id, int scoreToSubmit)
    {
        Log.i(GameActivity.ms_packageName, "GoogleGamesClient:  setLeaderboardScore");
        GoogleApiClient client = getClient();
        // A score submitted while disconnected is discarded, not stored for later.
        if (client.isConnected())
        {
            Games.Leaderboards.submitScore(client, id, scoreToSubmit);
        }
    }

    public void showAchievements()
    {
        Log.i(GameActivity.ms_packageName, "GoogleGamesClient:  showAchievements");

        GoogleApiClient client = getClient();
        if (client.isConnected())
        {
            Intent achievementsIntent = Games.Achievements.getAchievementsIntent
                    (client);
            if (achievementsIntent != null)
            {
                m_gameActivity.startActivityForResult(achievementsIntent,
                        m_requestCodeForIntents);
            }
        }
    }

    public void grantAchievement(String id)
    {
        Log.i(GameActivity.ms_packageName, "GoogleGamesClient:  grantAchievements");
        GoogleApiClient client = getClient();
        // An unlock requested before sign-in completes is lost, since nothing retries it.
        if (client.isConnected())
        {
            Games.Achievements.unlock(client, id);
        }
    }

    public void invalidateAuthToken(String authToken)
    {
        Log.i(GameActivity.ms_packageName, "GoogleGamesClient:  invalidateAuthToken");
        // Null or empty input does nothing; any other string is invalidated with Google even if it
        // differs from the cached token.
        if ((authToken != null) && (!authToken.isEmpty()))
        {
            GoogleAuthUtil.invalidateToken(m_gameActivity, authToken);
            // If we just invalidated the auth token, we need to get rid of the one we have, because
            // it is invalid now.
            if ((m_authToken != null) && (m_authToken.equals(authToken)))
            {
                m_authToken = null;
            }
        }
    }

    public void disconnect()
    {
        Log.w(m_packageName, "Disconnecting google games client.");
        // Clearing the activity first turns any later sign-in callback into a no-op.
        m_gameActivity = null;
        m_googleApiClientHelper.signOut();
        m_authToken = null;
    }

    public boolean isConnecting()
    {
        return (m_googleApiClientHelper.isConnecting());
    }

    public boolean isSignedIn()
    {
        return (m_googleApiClientHelper.isSignedIn());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every result is forwarded regardless of request code; the helper decides which ones
        // concern it.
        m_googleApiClientHelper.onActivityResult(requestCode, resultCode, data);
    }

    private GoogleApiClient getClient()
    {
        Log.i(GameActivity.ms_packageName, "GoogleGamesClient:  getClient");
        // Each call asks the helper again rather than caching the client.
        return (m_googleApiClientHelper.getApiClient());
    }
}
