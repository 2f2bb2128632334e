/*
 * Stand-in for the Facebook SDK (see Session): graph requests, answered asynchronously on the main
 * thread from an in-memory graph that only a test's own call (putGraphObject) fills. A path that
 * holds nothing answers with an error; a DELETE of "<request id>_<uid>" removes that request from
 * me/apprequests.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private static final Map<String, JSONObject> ms_graph = new HashMap<String, JSONObject>();

    public static synchronized void putGraphObject(String graphPath, JSONObject graphObject) {
        ms_graph.put(graphPath, graphObject);
    }

    private final String m_graphPath;
    private final HttpMethod m_httpMethod;
    private final Callback m_callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this(session, graphPath, parameters, httpMethod, null);
    }

    /**
     * The session and parameters are ignored here, while the real SDK sends the parameters with
     * the request under the session's token.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        m_graphPath = graphPath;
        m_httpMethod = httpMethod;
        m_callback = callback;
    }

    public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        new Request(session, "me", null, HttpMethod.GET, new Callback() {
            public void onCompleted(Response response) {
                callback.onCompleted(response.getGraphObjectAs(GraphUser.class), response);
            }
        }).executeAsync();
    }

    /**
     * This returns nothing, while the real SDK returns the task it started.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Response response = execute();
                if (m_callback != null) {
                    m_callback.onCompleted(response);
                }
            }
        });
    }

    private Response execute() {
        synchronized (Request.class) {
            if (m_httpMethod == HttpMethod.DELETE) {
                JSONObject me = ms_graph.get("me");
                JSONObject requests = ms_graph.get("me/apprequests");
                JSONArray data = (requests == null) ? new JSONArray() : requests.optJSONArray("data");
                for (int i = 0; me != null && i < data.length(); i++) {
                    if ((data.optJSONObject(i).optString("id") + "_" + me.optString("id")).equals(m_graphPath)) {
                        data.remove(i);
                        return new Response(new JSONObject(), null);
                    }
                }
            }
            else if (ms_graph.get(m_graphPath) != null) {
                return new Response(ms_graph.get(m_graphPath), null);
            }
            return new Response(null, new FacebookRequestError("nothing at " + m_graphPath));
        }
    }
}
