/*
 * Drives one GoogleApiClient through the host activity's lifecycle: setup builds it, onStart
 * connects it, onStop disconnects it, and beginUserInitiatedSignIn marks a connect as the user's
 * own. Both connection outcomes land in this class and end in one listener call. The
 * user-initiated and resolving flags are shared by these callbacks and decide whether a failure
 * may open a resolution. The host must pass its onStart, onStop and onActivityResult through.
 */
package sts.game.google;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Connects a GoogleApiClient for the Games API and reports the sign-in to a listener. A failed
 * connection that the user asked for starts its resolution for result with the request code; an
 * OK result connects again, any other result reports a failed sign-in.
 */
public class GoogleApiClientHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{
    public interface GoogleApiClientHelperListener
    {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    /** Bit of the clients flag that asks for the Games API. */
    public static final int CLIENT_GAMES = 1;

    /**
     * Replaced on each onStart, so a resolution is started from the activity that is currently
     * running.
     */
    private Activity m_activity;
    private final int m_requestCode;
    private final int m_clientsFlag;
    private GoogleApiClient m_apiClient;
    private GoogleApiClientHelperListener m_listener;
    private boolean m_debugLog = false;
    /**
     * Only a failure after beginUserInitiatedSignIn may open a resolution; a failure of the
     * automatic connect from onStart is reported at once. Cleared on connection, on failure and on
     * sign-out.
     */
    private boolean m_userInitiatedSignIn = false;
    // Set while a resolution is out, and through the connection that follows it, so that a
    // second failure is reported instead of starting the resolution again.
    private boolean m_resolving = false;

    public GoogleApiClientHelper(Activity activity, int requestCode, int clientsFlag)
    {
        m_activity = activity;
        m_requestCode = requestCode;
        m_clientsFlag = clientsFlag;
    }

    public void enableDebugLog(boolean enabled)
    {
        m_debugLog = enabled;
    }

    /**
     * Has to run before any other method that touches the client, since m_apiClient stays null
     * until here. Passing this as both callbacks routes every connection outcome to onConnected
     * and onConnectionFailed.
     */
    public void setup(GoogleApiClientHelperListener listener)
    {
        m_listener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(m_activity, this, this);
        // With a flags value of 0 no API is added; CLIENT_GAMES, which is 1, adds the Games API.
        if ((m_clientsFlag & CLIENT_GAMES) != 0)
        {
            builder.addApi(Games.API);
        }
        m_apiClient = builder.build();
    }

    public GoogleApiClient getApiClient()
    {
        return m_apiClient;
    }

    /**
     * Counts an open resolution as connecting, so onStart, which can run again while the
     * resolution activity is on top, does not start a second connect.
     */
    public boolean isConnecting()
    {
        return m_resolving || m_apiClient.isConnecting();
    }

    public boolean isSignedIn()
    {
        return m_apiClient.isConnected();
    }

    public void beginUserInitiatedSignIn()
    {
        debugLog("beginUserInitiatedSignIn");
        // Already connected: report success straight away instead of connecting again.
        if (m_apiClient.isConnected())
        {
            m_listener.onSignInSucceeded();
            return;
        }
        m_userInitiatedSignIn = true;
        m_apiClient.connect();
    }

    public void onStart(Activity activity)
    {
        m_activity = activity;
        if (!m_apiClient.isConnected() && !isConnecting())
        {
            debugLog("onStart: connecting");
            m_apiClient.connect();
        }
    }

    public void onStop()
    {
        debugLog("onStop: disconnecting");
        m_apiClient.disconnect();
    }

    /**
     * Clearing both flags makes a resolution result that arrives later fail the check in
     * onActivityResult.
     */
    public void signOut()
    {
        if (m_apiClient.isConnected())
        {
            Games.signOut(m_apiClient);
        }
        m_apiClient.disconnect();
        m_userInitiatedSignIn = false;
        m_resolving = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for other request codes, or results that arrive with no resolution out, are
        // ignored.
        if (requestCode != m_requestCode || !m_resolving)
        {
            return;
        }
        debugLog("resolution result " + resultCode);
        if (resultCode == Activity.RESULT_OK)
        {
            m_apiClient.connect();
        }
        else
        {
            signInFailed();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint)
    {
        debugLog("connected");
        m_userInitiatedSignIn = false;
        m_resolving = false;
        m_listener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        debugLog("connection failed: " + result.getErrorCode());
        // A resolution opens only once per sign-in: when the user asked, none is out yet and the
        // result offers one. Every other failure is reported, including one whose resolution fails
        // to start.
        if (m_userInitiatedSignIn && !m_resolving && result.hasResolution())
        {
            try
            {
                m_resolving = true;
                result.startResolutionForResult(m_activity, m_requestCode);
                return;
            }
            catch (IntentSender.SendIntentException e)
            {
                debugLog("resolution failed to start: " + e);
            }
        }
        signInFailed();
    }

    private void signInFailed()
    {
        m_userInitiatedSignIn = false;
        m_resolving = false;
        m_listener.onSignInFailed();
    }

    private void debugLog(String message)
    {
        if (m_debugLog)
        {
            Log.d("GoogleApiClientHelper", message);
        }
    }
}
