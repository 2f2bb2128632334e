/*
 * Bridges native game code to the Facebook SDK. Calls from native code are posted to the UI
 * thread, and results go back as GameActivity.Jni calls queued on the render view's thread. Login
 * starts either from a cached token during construction or init, or from login(). It runs as a
 * chain of asynchronous steps: once the session is open, the current user is fetched, then the
 * user's app requests, then the friends list, and each callback starts the next step. A failing
 * step reports a logout; only the last step reports success with uid, token, requests and friends.
 * Request dialogs report their recipients separately.
 */
package sts.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FacebookSession {

    // native -> Java interface
    // --------
    public FacebookSession(GameActivity activity, String appId) {
        // init internal representation
        m_activity = activity;
        // The initInternal call below runs on the calling thread, unlike init(), which posts it.
        // With a cached token it already starts the credential fetch; otherwise it reports a
        // logout.
        m_appId = appId;

        // init facebook session
        initInternal(); // will eventually call onLoginResult()
    }

    public void trackInstall()
    {
        // The SDK's install-tracking call runs on the UI thread, and its outcome is never reported
        // back.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                debugLog("fb: install tracking initiated");
                Settings.publishInstallAsync(m_activity, m_appId);
            }
        });
    }

    public void init() {
        // Does the same setup as the constructor, but posted to the UI thread, and replaces the
        // current session with a fresh one.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                 initInternal();
            }
        });
    }

    public void login() {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a session already open this does nothing, so repeated calls neither reopen
                // nor report again. A missing or closed session is replaced.
                if (m_facebookSession == null || !m_facebookSession.isOpened()) {
                    // create the session
                    Session.Builder sessionBuilder = new Session.Builder(m_activity);
                    sessionBuilder.setApplicationId(m_appId);
                    m_facebookSession = sessionBuilder.build();

                    // set it as thread-global
                    Session.setActiveSession(m_facebookSession);

                    // open
                    Session.OpenRequest request = new Session.OpenRequest(m_activity);
                    // This callback drives the rest of login: an opened state fetches credentials
                    // and a closed state reports a logout.
                    request.setCallback(new DefaultStatusCallback());
                    request.setPermissions(m_readPermissions);
                    // The SDK starts its login activity with this code, and that result must reach
                    // onActivityResult below for the session to finish opening.
                    request.setRequestCode(GameActivity.ACTIVITY_CODE_FACEBOOK_AUTH);
                    m_facebookSession.openForRead(request); // will call StatusCallback.call()
                }
            }
        });
    }

    public void logout() {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_facebookSession != null) {
                    // Also clears the cached token, so a later initInternal finds no
                    // CREATED_TOKEN_LOADED state and stays logged out.
                    m_facebookSession.closeAndClearTokenInformation();
                    m_facebookSession = null;
                }

                // Reports a logout even when there was no session to close.
                onLoginResult(false, null, null, null, null);
            }
        });
    }

    public void request(final String title, final String body, final String to, final String suggestions, final String type) {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // assume logged in
                if (m_facebookSession != null) {
                    // Without a session nothing happens. The dialog uses the SDK's active session,
                    // which login and initInternal set to m_facebookSession.
                    Bundle params = new Bundle();
                    params.putString("title", title);
                    params.putString("message", body);
                    // The recipient list is only sent when it is non-empty.
                    if (to      .length() > 0) params.putString("to"            , to        );
                    // type travels as the request's data field: RequestData.getData reads it back
                    // on the receiving side, and it is passed to native code when the send
                    // completes.
                    params.putString("data", type);
                    params.putString("frictionless", "1");

                    WebDialog.RequestsDialogBuilder builder = new WebDialog.RequestsDialogBuilder(m_activity, Session.getActiveSession(), params);
                    builder.setOnCompleteListener(new RequestSendCompletionCallback(type));
                    WebDialog dialog = builder.build();
                    dialog.show();
                }
            }
        });
    }

    public void consumeRequest(final String requestId) {
        // Session and uid are read once on the caller's thread, so the posted task uses the values
        // current at call time.
        final Session fb = m_facebookSession; // copy for thread safety
        final String facebookUid = m_facebookUid;
        if (fb != null) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Deletes the request object addressed as "<requestId>_<uid>", using the uid
                    // from the last successful login; for example, request 123 for uid 456 targets
                    // "123_456". The outcome is not checked.
                    Request r = new Request(fb, requestId + "_" + facebookUid, null, HttpMethod.DELETE);
                    r.executeAsync();
                }
            });
        }
    }

    // GameActivity -> FacebookSession interface
    // --------
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a session the result is dropped.
        if (m_facebookSession != null)
            m_facebookSession.onActivityResult(m_activity, requestCode, resultCode, data);
    }

    // implementation
    // --------
    private void initInternal() {
        // create the session
        Session.Builder sessionBuilder = new Session.Builder(m_activity);
        sessionBuilder.setApplicationId(m_appId);
        // Always replaces m_facebookSession with a newly built session, discarding the one held
        // before.
        m_facebookSession = sessionBuilder.build();

        // set it as thread-global
        Session.setActiveSession(m_facebookSession);

        // open with the cached token
        if (m_facebookSession.getState() == SessionState.CREATED_TOKEN_LOADED) {
            // No callback is attached on this path, so DefaultStatusCallback is not involved; the
            // isOpened check below starts the credential fetch itself.
            m_facebookSession.openForRead(null);
        }

        // success
        if (m_facebookSession.isOpened()) {
            debugLog("fb init: session open");

            // get user id
            requestCredentials();
        }

        // failure
        else {
            debugLog("fb init: session in state " + m_facebookSession.getState().toString());
            // Any state short of open, such as having no cached token, is reported to native code
            // as logged out.
            onLoginResult(false, null, null, null, null);
        }
    }

    private void requestCredentials() {
        // With no session, nothing is requested and no login result follows.
        final Session fb = m_facebookSession; // copy for thread safety
        if (fb != null) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // The completion callback checks the user and continues with requestRequests.
                    Request.executeMeRequestAsync(fb, new CredentialsRequestCompletionCallback());
                }
            });
        }
    }

    private void requestRequests(final String uid, final String authToken) {
        final Session fb = m_facebookSession; // copy for thread safety
        if (fb != null) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run () {
                    Bundle parameters = new Bundle();
                    // Only these fields are fetched, and they back the getters of RequestData.
                    parameters.putString("fields", "id,from,data");
                    // uid and token travel inside the callback so the final step can report them.
                    Request r = new Request(fb, "me/apprequests", parameters, HttpMethod.GET, new RequestsRequestCompletionCallback(uid, authToken));
                    r.executeAsync();
                }
            });
        }
    }

    /**
     * Typed view of each returned app request, produced by castToListOf. The "id" of getFrom is
     * forwarded as the sender, and getData is the type string set when the request was sent.
     */
    public interface RequestData extends GraphObject {
        public String getId();
        public JSONObject getFrom();
        public String getData();
    }

    private void requestFriends(final String uid, final String authToken, final List<RequestData> requests) {
        final Session fb = m_facebookSession; // copy for thread safety
        if (fb != null) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle parameters = new Bundle();
                    // These fields back FriendData's getters plus GraphUser's id and name.
                    parameters.putString("fields", "id,name,installed,picture");
                    Request r = new Request(fb, "me/friends", parameters, HttpMethod.GET, new FriendsRequestCompletionCallback(uid, authToken, requests));
                    r.executeAsync();
                }
            });
        }
    }

    /**
     * Typed view of each friend entry; getPicture holds a nested data.url, and getInstalled may be
     * null.
     */
    public interface FriendData extends GraphUser {
        public JSONObject getPicture();
        public Boolean getInstalled();
    }

    private void onLoginResult(final boolean success, final String uid, final String authToken, final List<RequestData> requests, final List<FriendData> friends) {
        // Runs on the render thread, where every GameActivity.Jni call in this class is made.
        m_activity.getRenderView().queueEvent(new Runnable() {
            public void run() {
                if (success) {
                    // Stored on the render thread; consumeRequest reads it later.
                    m_facebookUid = uid;
                    GameActivity.Jni.onFacebookLogin(uid, authToken);

                    // send all requests first
                    for (RequestData r : requests) {
                        // Requests are forwarded before any friend. Each is parsed on its own, so
                        // a malformed entry is skipped without losing the rest.
                        try {
                            String requestId = r.getId();
                            String fromId = r.getFrom().getString("id");
                            String type = r.getData();
                            GameActivity.Jni.onFacebookRequest(requestId, fromId, type);
                        }
                        catch (Exception e)
                        {
                            // failure parsing facebook request result
                        }
                    }

                    // send all friends after that
                    for (FriendData f : friends) {
                        // Entries without a name are skipped.
                        if (f != null && f.getName() != null) {
                            try {
                                // The name reaches native code as UTF-8 bytes rather than as a
                                // Java string.
                                byte[] name  = f.getName().getBytes("UTF-8");
                                // Reads picture.data.url; a friend without that structure throws
                                // and is skipped.
                                String url   = f.getPicture().getJSONObject("data").getString("url");
                                // A missing installed flag counts as not installed.
                                boolean inst = f.getInstalled() != null && f.getInstalled() == true;

                                GameActivity.Jni.onFacebookFriend(f.getId(), name, inst, url);
                            }
                            catch (Exception e)
                            {
                                // failure parsing facebook friend result
                            }
                        }
                    }
                }
                else {
                    // Every failure path and every logout ends here.
                    GameActivity.Jni.onFacebookLogout();
                }
            }
        });
    }


    // callback implementations
    // --------
    public class CredentialsRequestCompletionCallback implements Request.GraphUserCallback {
        /**
         * A result for a session other than the SDK's active one is also treated as failure, which
         * closes the current session.
         */
        public void onCompleted(GraphUser user, Response response) {
            // check session match
            if (m_facebookSession == Session.getActiveSession()) {
                // success
                if (user != null) {
                    String uid = user.getId();
                    String authToken = m_facebookSession.getAccessToken();

                    // A null or empty uid counts as failure; only a non-empty uid goes on to fetch
                    // app requests.
                    if (uid == null)         debugLog("fb credentials null uid"  );
                    else if (uid.equals("")) debugLog("fb credentials empty uid" );
                    else {
                        debugLog("fb credentials success (uid:" + uid + ")");
                        requestRequests(uid, authToken);
                        return;
                    }
                }
                else debugLog("fb credentials null user");
            }
            else debugLog("fb credentials session mismatch");

            // failure
            if (m_facebookSession != null) {
                // Failure clears the cached token, so the next initInternal will not reopen this
                // session.
                m_facebookSession.closeAndClearTokenInformation();
            }
            m_facebookSession = null;

            FacebookRequestError error = response.getError();
            debugLog("fb credentials failure: " + ((error != null) ? error.toString() : "unknown"));
            onLoginResult(false, null, null, null, null);
        }
    }

    public class DefaultStatusCallback implements Session.StatusCallback {
        public void call(Session session, SessionState state, Exception exception) {
            // Only opened and closed states act, and intermediate states are ignored. Every opened
            // state, including a token update, restarts the fetch chain.
            if (state.isOpened()) {
                debugLog(String.format("FacebookSession.DefaultStatusCallback.call: session status changed to %s.  The session %s be used to make requests.", state.toString(), (state.isOpened() ? "can" : "can not")));
                requestCredentials();
            }
            else if (state.isClosed()) {
                debugLog("fb: status " + state.toString());
                // Closed states cover failed or cancelled logins as well as logouts.
                onLoginResult(false, null, null, null, null);
            }
        }
    }

    public class RequestsRequestCompletionCallback implements Request.Callback {
        public RequestsRequestCompletionCallback(String uid, String authToken) {
            m_uid = uid;
            m_authToken = authToken;
        }

        public void onCompleted(Response response) {
            FacebookRequestError error = response.getError();
            // Any error stops the chain and reports a logout.
            if (error != null) {
                // failure
                debugLog("fb requests failure: " + error.toString());
                onLoginResult(false, null, null, null, null);
            }
            else {
                // Each of these three steps may yield null, and any null leads to the failure
                // branch below.
                GraphMultiResult multiResult = response.getGraphObjectAs(GraphMultiResult.class);
                GraphObjectList<GraphObject> data = multiResult == null ? null : multiResult.getData();
                List<RequestData> requests = data == null ? null : data.castToListOf(RequestData.class);

                if (requests == null) {
                    // failure
                    debugLog("fb requests failure: result casting");
                    onLoginResult(false, null, null, null, null);


                } else {
                    // success
                    debugLog("fb requests success");
                    // The requests are carried forward so they are reported together with the
                    // friends.
                    requestFriends(m_uid, m_authToken, requests);
                }
            }
        }

        private final String m_uid;
        private final String m_authToken;
    }

    public class FriendsRequestCompletionCallback implements Request.Callback {
        public FriendsRequestCompletionCallback(String uid, String authToken, List<RequestData> requests) {
            m_uid = uid;
            m_authToken = authToken;
            m_requests = requests;
        }

        public void onCompleted(Response response) {
            FacebookRequestError error = response.getError();
            if (error != null) {
                // failure
                debugLog("fb friends failure: " + error.toString());
                onLoginResult(false, null, null, null, null);
            }
            else {
                GraphMultiResult multiResult = response.getGraphObjectAs(GraphMultiResult.class);
                GraphObjectList<GraphObject> data = multiResult == null ? null : multiResult.getData();
                List<FriendData> friends = data == null ? null : data.castToListOf(FriendData.class);

                if (friends == null) {
                    // failure
                    debugLog("fb friends failure: result casting");
                    onLoginResult(false, null, null, null, null);
                }
                else {
                    // success
                    debugLog("fb friends success");
                    // This is the only place a successful login is reported.
                    onLoginResult(true, m_uid, m_authToken, m_requests, friends);
                }
            }
        }

        private final String m_uid;
        private final String m_authToken;
        private final List<RequestData> m_requests;
    }

    public class RequestSendCompletionCallback implements WebDialog.OnCompleteListener {
        public RequestSendCompletionCallback(String type) {
            m_type = type;
        }

        @Override
        public void onComplete(Bundle values, FacebookException error) {
            // success
            if (values != null && error == null) {
                // Collects recipient ids from keys of the form "to[n]"; for example, to[0]=11 and
                // to[1]=22 give "11,22", in the Bundle's key iteration order.
                String recipientUids = "";

                // accumulate all recipients
                for (String key : values.keySet()) {
                    if (key.startsWith("to[")) {
                        if (recipientUids.length() > 0)
                            recipientUids += ",";

                        recipientUids += values.getString(key);
                    }
                }

                // Errors, cancellations and sends with no recipients report nothing to native
                // code.
                if (recipientUids.length() > 0) {
                    debugLog("fb request type:" + m_type + " recipients:" + recipientUids);
                    // A final local is needed for the anonymous Runnable to capture the value.
                    final String finalRecipientUids = recipientUids; // copy for thread safety
                    m_activity.getRenderView().queueEvent(new Runnable() {
                        @Override
                        public void run()
                        {
                            GameActivity.Jni.onFacebookRequestSent(m_type, finalRecipientUids);
                        }
                    });
                }
            }
        }

        private final String m_type;
    };


    // helper methods
    // --------
    private void debugLog(String message) {
        // DEBUG_ENABLED is false, so nothing is logged; the tag would be the class name.
        if (DEBUG_ENABLED)
            Log.d(getClass().getName(), message);
    }


    // members
    // --------
    private static final boolean DEBUG_ENABLED = false;

    private GameActivity m_activity;
    private String m_appId;
    /**
     * Nothing adds to this list, so login requests an empty set of read permissions.
     */
    private List<String> m_readPermissions = new ArrayList<String>();
    /**
     * Replaced by initInternal and login, and cleared by logout and by credential failure; the
     * callbacks and request methods read it.
     */
    private Session m_facebookSession;
    /**
     * Set only on a successful login; logout does not reset it.
     */
    private String m_facebookUid;
}
