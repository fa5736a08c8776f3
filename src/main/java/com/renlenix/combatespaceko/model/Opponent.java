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
        setImage(image);
        setName(name);
        setLastName(lastName);
        setId(id);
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
