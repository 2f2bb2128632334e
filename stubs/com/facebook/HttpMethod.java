/* Stand-in for the Facebook SDK (see Session): the methods of a graph request. */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
