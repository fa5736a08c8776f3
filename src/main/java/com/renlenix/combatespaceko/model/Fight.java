/*
 * Bean for one fight: its name, date and id as strings, a highlight flag, two Boxer objects and a
 * Prediction. It is filled only through its seven-argument constructor or the setters.
 * Fight$$Parcelable reads it through the getters and rebuilds it with that constructor.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class Fight {

    /**
     * Fields are package-private, so classes in this package can reach them directly, though the
     * parcel code shown goes through the getters.
     */
    String fightName;
    String date;
    String fightId;
    boolean highLight;
    Boxer boxerOne;
    Boxer boxerTwo;
    Prediction prediction;

    /**
     * With no no-argument constructor, every instance must be made by passing all seven values.
     * This constructor accepts null for any of the six reference arguments.
     */
    @ParcelConstructor
    public Fight(String fightName, String date, String fightId, boolean highLight, Boxer boxerOne, Boxer boxerTwo, Prediction prediction) {
        this.setFightName(fightName);
        this.setDate(date);
        this.setFightId(fightId);
        this.setHighLight(highLight);
        this.setBoxerOne(boxerOne);
        this.setBoxerTwo(boxerTwo);
        this.setPrediction(prediction);
    }


    public String getFightName() {
        return fightName;
    }

    public void setFightName(String fightName) {
        this.fightName = fightName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFightId() {
        return fightId;
    }

    public void setFightId(String fightId) {
        this.fightId = fightId;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    public Boxer getBoxerOne() {
        return boxerOne;
    }

    public void setBoxerOne(Boxer boxerOne) {
        this.boxerOne = boxerOne;
    }

    public Boxer getBoxerTwo() {
        return boxerTwo;
    }

    public void setBoxerTwo(Boxer boxerTwo) {
        this.boxerTwo = boxerTwo;
    }

    public Prediction getPrediction() {
        return prediction;
    }

    public void setPrediction(Prediction prediction) {
        this.prediction = prediction;
    }
}
