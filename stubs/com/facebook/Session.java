/*
 * Stand-in for the Facebook SDK (3.x API), a sign-in service that is not part of this project; it
 * reaches no network. Opening a session for read starts the login activity (an intent with the
 * action LOGIN_ACTION) for result; the result that comes back carries the access token, which
 * opens the session and is kept in the app's preferences, so that a later session starts
 * CREATED_TOKEN_LOADED. Without a token in the result the login fails.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

public class Session {
    static final String TAG = "Facebook";
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        private final Context m_context;
        private String m_applicationId;

        public Builder(Context context) {
            m_context = context;
        }

        public Builder setApplicationId(String applicationId) {
            m_applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(m_context, m_applicationId);
        }
    }

    public static class OpenRequest {
        private final Activity m_activity;
        private StatusCallback m_callback;
        private int m_requestCode;

        public OpenRequest(Activity activity) {
            m_activity = activity;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            m_callback = callback;
            return this;
        }

        /**
         * Permissions are dropped here, while the real SDK asks the user for them at login.
         */
        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setRequestCode(int requestCode) {
            m_requestCode = requestCode;
            return this;
        }
    }

    private static Session ms_activeSession;

    private final SharedPreferences m_tokenCache;
    private final String m_applicationId;
    private SessionState m_state;
    private String m_accessToken;
    private OpenRequest m_openRequest;

    private Session(Context context, String applicationId) {
        m_tokenCache = context.getSharedPreferences("com.facebook.token", Context.MODE_PRIVATE);
        m_applicationId = applicationId;
        m_accessToken = m_tokenCache.getString(EXTRA_ACCESS_TOKEN, null);
        m_state = (m_accessToken == null) ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED;
    }

    public static void setActiveSession(Session session) {
        ms_activeSession = session;
    }

    public static Session getActiveSession() {
        return ms_activeSession;
    }

    public void openForRead(OpenRequest request) {
        m_openRequest = request;
        if (m_state == SessionState.CREATED_TOKEN_LOADED) {
            finishOpen(SessionState.OPENED, null);
        }
        else if (request != null) {
            m_state = SessionState.OPENING;
            Intent login = new Intent(LOGIN_ACTION).putExtra("app_id", m_applicationId);
            request.m_activity.startActivityForResult(login, request.m_requestCode);
        }
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (m_state != SessionState.OPENING || requestCode != m_openRequest.m_requestCode) {
            return false;
        }
        String token = (resultCode == Activity.RESULT_OK && data != null) ? data.getStringExtra(EXTRA_ACCESS_TOKEN) : null;
        if (token == null) {
            finishOpen(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("login failed"));
        }
        else {
            m_accessToken = token;
            m_tokenCache.edit().putString(EXTRA_ACCESS_TOKEN, token).commit();
            finishOpen(SessionState.OPENED, null);
        }
        return true;
    }

    private void finishOpen(SessionState state, Exception exception) {
        m_state = state;
        if (m_openRequest != null && m_openRequest.m_callback != null) {
            m_openRequest.m_callback.call(this, state, exception);
        }
    }

    public SessionState getState() {
        return m_state;
    }

    public boolean isOpened() {
        return m_state.isOpened();
    }

    public String getAccessToken() {
        return m_accessToken;
    }

    /**
     * Unlike the real SDK, which reports the CLOSED state to the session's callback, this stub
     * only clears the token and sets the state.
     */
    public void closeAndClearTokenInformation() {
        m_tokenCache.edit().clear().commit();
        m_accessToken = null;
        m_state = SessionState.CLOSED;
    }
}
