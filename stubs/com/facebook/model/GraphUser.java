/* Stand-in for the Facebook SDK (see com.facebook.Session): a user in the graph. */
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();
    String getName();
}
