package com.renlenix.combatespaceko.model;

/**
 * A named setting from the server's parameter list, e.g. the logo or background image URL.
 */
public class Parameter {

    String name;
    String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
