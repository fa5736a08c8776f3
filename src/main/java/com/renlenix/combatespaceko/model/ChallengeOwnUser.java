/*
 * Holds the coins won by the own-user side of a challenge as a string, set through the Parceler
 * constructor or the setter.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel(Parcel.Serialization.BEAN)
public class ChallengeOwnUser {

    String coinsWon;

    @ParcelConstructor
    public ChallengeOwnUser(String coinsWon) {
        setCoinsWon(coinsWon);
    }

    public String getCoinsWon() {
        return coinsWon;
    }

    public void setCoinsWon(String coinsWon) {
        this.coinsWon = coinsWon;
    }
}
