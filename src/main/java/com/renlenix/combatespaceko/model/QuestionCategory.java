/*
 * Holds a question id and a string value, stored in the fields _id and value.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.ParcelConstructor;

@org.parceler.Parcel(value = org.parceler.Parcel.Serialization.BEAN)
public class QuestionCategory {
    /**
     * _id is reached only through getQuestionId and setQuestionId, which are the names the parcel
     * wrapper uses.
     */
    String _id ;
    String value;

    @ParcelConstructor
    public QuestionCategory(String questionId, String value) {
        this.setQuestionId(questionId);
        this.setValue(value);
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public QuestionCategory() {

    }

    public String getQuestionId() {
        return _id;
    }

    public void setQuestionId(String questionId) {
        this._id = questionId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
