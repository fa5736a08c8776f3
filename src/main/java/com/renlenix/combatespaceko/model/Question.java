package com.renlenix.combatespaceko.model;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A challenge question: its text in value, four answers, and correctAnswer, the 1-based
 * number of the right one.
 */
@Parcel(Parcel.Serialization.BEAN)
public class Question {

    String questionId;
    String value;
    int correctAnswer;
    List<QuestionValue> answers;

    @ParcelConstructor
    public Question(String questionId, String value, int correctAnswer, List<QuestionValue> answers) {
        this.questionId = questionId;
        this.value = value;
        this.correctAnswer = correctAnswer;
        this.answers = answers;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getValue() {
        return value;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public List<QuestionValue> getAnswers() {
        return answers;
    }
}
