/*
 * Bean with won and losses as strings, created only through its two-argument constructor.
 * KoStats$$Parcelable calls that constructor after reading both values back from a Parcel.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel(Parcel.Serialization.BEAN)
public class KoStats {
    /**
     * Package-private fields, reachable from other classes in this package.
     */
    String won;
    String losses;

    @ParcelConstructor
    public KoStats(String won, String losses) {
        this.setWon(won);
        this.setLosses(losses);
    }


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
