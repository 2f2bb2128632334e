/* Stand-in for the Facebook SDK (see com.facebook.Session): a graph answer holding a list. */
package com.facebook.model;

public interface GraphMultiResult extends GraphObject {
    GraphObjectList<GraphObject> getData();
}
