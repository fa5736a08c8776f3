/*
 * Holds one row of the predictions ranking: the player's place, picture, first and last name and
 * number of predictions won. The values are set once in the constructor and read through getters.
 * The parcel wrapper's read builds rows through that constructor.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A player's row in the predictions ranking.
 */
@Parcel(Parcel.Serialization.BEAN)
public class UserPositionPredictions {

    int position;
    String image;
    String name;
    String lastName;
    int totalPredictionsWon;

    /**
     * The parcel wrapper's read calls this with the five values in the order write stored them.
     */
    @ParcelConstructor
    public UserPositionPredictions(int position, String image, String name, String lastName, int totalPredictionsWon) {
        this.position = position;
        this.image = image;
        this.name = name;
        this.lastName = lastName;
        this.totalPredictionsWon = totalPredictionsWon;
    }

    public int getPosition() {
        return position;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public int getTotalPredictionsWon() {
        return totalPredictionsWon;
    }
}
