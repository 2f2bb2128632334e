/* Stand-in for the Facebook SDK (see Session): why a graph request failed. */
package com.facebook;

public class FacebookRequestError {
    private final String m_message;

    FacebookRequestError(String message) {
        m_message = message;
    }

    @Override
    public String toString() {
        return "FacebookRequestError: " + m_message;
    }
}
