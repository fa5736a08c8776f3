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
    int level;
    int correctAnswers;

    @ParcelConstructor
    public ChallengeOpponent(String image, String name, String lastName, String id, String coinsWon, int level, int correctAnswers) {
        setImage(image);
        setName(name);
        setLastName(lastName);
        setId(id);
        setCoinsWon(coinsWon);
        setLevel(level);
        setCorrectAnswers(correctAnswers);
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoinsWon() {
        return coinsWon;
    }

    public void setCoinsWon(String coinsWon) {
        this.coinsWon = coinsWon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }
}
