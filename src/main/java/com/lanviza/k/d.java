package com.lanviza.k;

import java.util.Map;

/**
 * The session attributes (a.a.l()) that go with a prompted feedback.
 */
public class d {

    private final Map<String, String> a;

    public d(Map<String, String> attributes) {
        this.a = attributes;
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
