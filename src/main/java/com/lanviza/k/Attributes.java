package com.lanviza.k;

import java.util.Map;

/**
 * The session attributes (Session.getAttributes()) that go with a prompted feedback.
 */
public class Attributes {

    private final Map<String, String> attributes;

    public Attributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return String.valueOf(attributes);
    }
}
