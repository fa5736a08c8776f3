package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * The player on the other side of a new challenge or prediction, as the random-user calls
 * send it or as built from a Facebook friend or an opponent's prediction.
 */
@Parcel(Parcel.Serialization.BEAN)
public class Opponent {

    String image;
    String name;
    String lastName;
    String id;
    int level;

    @ParcelConstructor
    public Opponent(String image, String name, String lastName, String id, int level) {
        this.image = image;
        this.name = name;
        this.lastName = lastName;
        this.id = id;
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

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }
}
