/*
 * Four strings set once by the constructor and read through getters, with no setters and no
 * checks, so null values are kept as given. Parceler rebuilds the object through the
 * @ParcelConstructor, in the argument order OpponentData$$Parcelable.read uses.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * The player behind one side of a prediction. level arrives as a string.
 */
@Parcel(Parcel.Serialization.BEAN)
public class OpponentData {

    String image;
    String name;
    String lastName;
    String level;

    @ParcelConstructor
    public OpponentData(String image, String name, String lastName, String level) {
        this.image = image;
        this.name = name;
        this.lastName = lastName;
        this.level = level;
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

    public String getLevel() {
        return level;
    }
}
