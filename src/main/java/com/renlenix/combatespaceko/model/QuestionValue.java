/*
 * Wraps one answer string, set by the constructor and never changed here; a null value is stored
 * and returned as is.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * One answer of a question.
 */
@Parcel(Parcel.Serialization.BEAN)
public class QuestionValue {

    String value;

    @ParcelConstructor
    public QuestionValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
