/* Stand-in for the Facebook SDK (see Session): the answer to a graph request. */
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class Response {
    private final JSONObject m_graphObject;
    private final FacebookRequestError m_error;

    Response(JSONObject graphObject, FacebookRequestError error) {
        m_graphObject = graphObject;
        m_error = error;
    }

    public FacebookRequestError getError() {
        return m_error;
    }

    public <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
        return (m_graphObject == null) ? null : GraphObject.Factory.create(m_graphObject, graphObjectClass);
    }
}
