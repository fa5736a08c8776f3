/*
 * Pairs a string id and a prediction flag with two UserPrediction values, one for the user and one
 * for the opponent. Prediction$$Parcelable writes the fields through the getters and rebuilds the
 * object only through the constructor.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.ParcelConstructor;

@org.parceler.Parcel(value = org.parceler.Parcel.Serialization.BEAN)
public class Prediction {
    String id;
    boolean prediction;
    UserPrediction you ;
    UserPrediction opponent;

    /**
     * The argument order here (id, flag, you, opponent) is the order Prediction$$Parcelable.read
     * passes its decoded values.
     */
    @ParcelConstructor
    public Prediction(String id, boolean prediction, UserPrediction you, UserPrediction opponent) {
        setId(id);
        setPrediction(prediction);
        setYou(you);
        setOpponent(opponent);

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isPrediction() {
        return prediction;
    }

    public void setPrediction(boolean prediction) {
        this.prediction = prediction;
    }

    public UserPrediction getYou() {
        return you;
    }

    public void setYou(UserPrediction you) {
        this.you = you;
    }

    public UserPrediction getOpponent() {
        return opponent;
    }

    public void setOpponent(UserPrediction opponent) {
        this.opponent = opponent;
    }
}
