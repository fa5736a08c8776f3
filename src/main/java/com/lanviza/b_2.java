package com.lanviza;

import java.util.HashMap;

/**
 * Keeps the pending feedback data (the session data of a prompt) under an id until it is dropped.
 */
public class b_2 {

    private static b_2 a;

    /**
     * Pending data by id.
     */
    final HashMap<Integer, HashMap<String, Object>> b = new HashMap<Integer, HashMap<String, Object>>();

    private int c = 0;

    public static synchronized b_2 a() {
        if (a == null) {
            a = new b_2();
        }
        return a;
    }

    /**
     * Keeps the data and returns its new id.
     */
    public synchronized Integer a(HashMap<String, Object> data) {
        Integer id = ++c;
        b.put(id, data);
        return id;
    }

    /**
     * Drops the data kept under the id and returns it (null for null or an unknown id).
     */
    public synchronized HashMap<String, Object> b(Integer id) {
        return b.remove(id);
    }
}
