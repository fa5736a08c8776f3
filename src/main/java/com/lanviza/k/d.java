package com.lanviza.k;

import java.util.HashMap;
import java.util.Map;

/**
 * The session attributes (a.a.l()) as they were when a feedback was prompted: a copy, so that later
 * changes to the session's attributes don't reach the pending feedback.
 */
public class d {

    private final HashMap<String, String> a;

    public d(Map<String, String> attributes) {
        this.a = attributes == null ? new HashMap<String, String>() : new HashMap<String, String>(attributes);
    }
}
