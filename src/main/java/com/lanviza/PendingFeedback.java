package com.lanviza;

import java.util.HashMap;

/**
 * Keeps the pending feedback data (the session data of a prompt) under an id until it is dropped.
 */
public class PendingFeedback {

    private static PendingFeedback instance;

    /**
     * Pending data by id.
     */
    final HashMap<Integer, HashMap<String, Object>> pending = new HashMap<Integer, HashMap<String, Object>>();

    private int lastId = 0;

    public static synchronized PendingFeedback getInstance() {
        if (instance == null) {
            instance = new PendingFeedback();
        }
        return instance;
    }

    /**
     * Keeps the data and returns its new id.
     */
    public synchronized Integer put(HashMap<String, Object> data) {
        Integer id = ++lastId;
        pending.put(id, data);
        return id;
    }

    /**
     * Drops the data kept under the id and returns it (null for null or an unknown id).
     */
    public synchronized HashMap<String, Object> remove(Integer id) {
        return pending.remove(id);
    }
}
