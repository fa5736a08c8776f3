/*
 * Holds a challenge id and its list of Question objects, with a no-argument constructor and one
 * that sets both fields. QuestionResponse$$Parcelable writes the object through the getters and
 * rebuilds it through the two-argument constructor.
 */
package com.renlenix.combatespaceko.model;

import java.util.List;

import org.parceler.ParcelConstructor;

@org.parceler.Parcel(value = org.parceler.Parcel.Serialization.BEAN)
public class QuestionResponse {
    String challengeId;
    List<Question> questions;

    @ParcelConstructor
    public QuestionResponse(String challengeId, List<Question> questions) {
        this.setChallengeId(challengeId);
        this.setQuestionList(questions);
    }

    /**
     * Leaves challengeId and questions null.
     */
    public QuestionResponse() {

    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    /**
     * The accessor is named getQuestionList, so the annotation names the property "questions" to
     * tie it to the constructor parameter of that name.
     */
    @org.parceler.ParcelProperty(value = "questions")
    public List<Question> getQuestionList() {
        return questions;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questions = questionList;
    }
}
