/*
 * Plain bean for one question's response: the question id, a response number and a jump flag.
 * ChallengeResponses$$Parcelable rebuilds it through the three-argument constructor.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class ChallengeResponses {

    /**
     * Package-private fields, so other classes in this package can read or set them without the
     * accessors.
     */
    String questionId;
    int responseNumber;
    boolean jump;

    public ChallengeResponses() {
    }

    @ParcelConstructor
    public ChallengeResponses(String questionId, int responseNumber, boolean jump) {
        this.setQuestionId(questionId);
        this.setResponseNumber(responseNumber);
        this.setJump(jump);
    }


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getResponseNumber() {
        return responseNumber;
    }

    public void setResponseNumber(int responseNumber) {
        this.responseNumber = responseNumber;
    }

    public boolean isJump() {
        return jump;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }
}
