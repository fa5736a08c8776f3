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
        setImage(image);
        setName(name);
        setLastName(lastName);
        setLevel(level);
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
