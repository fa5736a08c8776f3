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

    @ParcelConstructor
    public UserPositionChallenges(int position, String image, String name, String lastName, int totalChallengesWon) {
        setPosition(position);
        setImage(image);
        setName(name);
        setLastName(lastName);
        setTotalChallengesWon(totalChallengesWon);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getTotalChallengesWon() {
        return totalChallengesWon;
    }

    public void setTotalChallengesWon(int totalChallengesWon) {
        this.totalChallengesWon = totalChallengesWon;
    }
}
