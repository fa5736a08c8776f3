/*
 * Bean holding won and losses as strings, built only through its two-argument constructor. The
 * @ParcelProperty names tie the constructor parameters, fields and getters to the same two
 * properties for Parceler.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel(Parcel.Serialization.BEAN)
public class FightsStats {

    @ParcelProperty("won")
    String won;
    @ParcelProperty("losses")
    String losses;

    @ParcelConstructor
    public FightsStats(@ParcelProperty("won") String won, @ParcelProperty("losses") String losses) {
        this.setWon(won);
        this.setLosses(losses);
    }


    @ParcelProperty("won")
    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    @ParcelProperty("losses")
    public String getLosses() {
        return losses;
    }

    public void setLosses(String losses) {
        this.losses = losses;
    }
}
