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
        setQuestionId(questionId);
        setValue(value);
        setCorrectAnswer(correctAnswer);
        setAnswers(answers);
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(int correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public List<QuestionValue> getAnswers() {
        return answers;
    }

    public void setAnswers(List<QuestionValue> answers) {
        this.answers = answers;
    }
}
