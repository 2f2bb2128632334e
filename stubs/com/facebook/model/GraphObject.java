/*
 * Stand-in for the Facebook SDK (see com.facebook.Session): a typed view over a graph object's
 * JSON. A getter getXyz reads the field "xyz" as the getter's return type.
 */
package com.facebook.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the first letter after "get" is lowered, so getFirstName reads "firstName"; the SDK reads
 * "first_name".
 */
public interface GraphObject {
    final class Factory {
        public static <T extends GraphObject> T create(final JSONObject json, Class<T> graphObjectClass) {
            return graphObjectClass.cast(Proxy.newProxyInstance(graphObjectClass.getClassLoader(),
                    new Class<?>[] { graphObjectClass }, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String name = method.getName();
                    if (!name.startsWith("get") || name.length() < 4) {
                        // A setter writes nothing here, unlike the SDK, where setXyz writes the
                        // field.
                        return name.equals("toString") ? json.toString() : (name.equals("hashCode") ? json.hashCode() : proxy == args[0]);
                    }
                    Object value = json.opt(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                    Class<?> type = method.getReturnType();
                    if (value instanceof JSONArray && type == GraphObjectList.class) {
                        return new ListOf<GraphObject>((JSONArray) value, GraphObject.class);
                    }
                    return (value != null && value != JSONObject.NULL && type == String.class) ? value.toString()
                            : (type.isInstance(value) ? value : null);
                }
            }));
        }

        private static class ListOf<T extends GraphObject> extends ArrayList<T> implements GraphObjectList<T> {
            private final JSONArray m_array;

            ListOf(JSONArray array, Class<T> graphObjectClass) {
                m_array = array;
                for (int i = 0; i < array.length(); i++) {
                    add(create(array.optJSONObject(i), graphObjectClass));
                }
            }

            public <U extends GraphObject> GraphObjectList<U> castToListOf(Class<U> graphObjectClass) {
                return new ListOf<U>(m_array, graphObjectClass);
            }
        }
    }
}
