/*
 * Value holder for one challenge opponent, filled once through its constructor and read through
 * getters, with no setters. Parceler's BEAN mode rebuilds it through the @ParcelConstructor, as
 * ChallengeOpponent$$Parcelable.read does with the seven values in constructor order.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * The other player's side of a challenge. coinsWon stays null until both players have
 * answered; correctAnswers counts the opponent's right answers.
 */
@Parcel(Parcel.Serialization.BEAN)
public class ChallengeOpponent {

    String image;
    String name;
    String lastName;
    String id;
    String coinsWon;
    /**
     * level and correctAnswers are primitives, so unlike the string fields they can never be null.
     */
    int level;
    int correctAnswers;

    @ParcelConstructor
    public ChallengeOpponent(String image, String name, String lastName, String id, String coinsWon, int level, int correctAnswers) {
        this.image = image;
        this.name = name;
        this.lastName = lastName;
        this.id = id;
        this.coinsWon = coinsWon;
        this.level = level;
        this.correctAnswers = correctAnswers;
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

    public String getId() {
        return id;
    }

    public String getCoinsWon() {
        return coinsWon;
    }

    public int getLevel() {
        return level;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }
}
