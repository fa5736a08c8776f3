package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A title of a boxer's data sheet: the year it was won and its name.
 */
@Parcel(Parcel.Serialization.BEAN)
public class TitlesStats {

    String year;
    String name;

    @ParcelConstructor
    public TitlesStats(String year, String name) {
        this.year = year;
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public String getName() {
        return name;
    }
}
