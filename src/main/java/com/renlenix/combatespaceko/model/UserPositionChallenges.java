/*
 * Holds one row of the challenges ranking: the player's place, picture, first and last name and
 * number of challenges won. All five values are set in the constructor and read back only through
 * getters, and Parceler rebuilds a row through that same constructor.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A player's row in the challenges ranking.
 */
@Parcel(Parcel.Serialization.BEAN)
public class UserPositionChallenges {

    int position;
    String image;
    String name;
    String lastName;
    int totalChallengesWon;

    /**
     * Parceler calls this constructor when unwrapping, so each value a row keeps must be one of
     * its parameters.
     */
    @ParcelConstructor
    public UserPositionChallenges(int position, String image, String name, String lastName, int totalChallengesWon) {
        this.position = position;
        this.image = image;
        this.name = name;
        this.lastName = lastName;
        this.totalChallengesWon = totalChallengesWon;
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

    public int getTotalChallengesWon() {
        return totalChallengesWon;
    }
}
