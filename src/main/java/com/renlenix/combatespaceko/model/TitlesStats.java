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
        setYear(year);
        setName(name);
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
