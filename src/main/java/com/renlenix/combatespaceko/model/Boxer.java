/*
 * Holds one boxer's id, names and two image strings, with getters and no setters. BEAN
 * serialization with @ParcelConstructor means the wrapper reads the values through these getters
 * and rebuilds the boxer through the six-argument constructor.
 */
package com.renlenix.combatespaceko.model;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A boxer of a fight, as the prediction feed sends it inside boxerOne and boxerTwo.
 */
@Parcel(Parcel.Serialization.BEAN)
public class Boxer {

    String id;
    String name;
    String lastName;
    String nickName;
    String smallImage;
    String largeImage;

    /**
     * The wrapper passes its six strings in this parameter order. Reordering the parameters would
     * mix up the fields after a round trip through a Parcel.
     */
    @ParcelConstructor
    public Boxer(String id, String name, String lastName, String nickName, String smallImage, String largeImage) {
        this.id = id;
        this.name = name;
        this.lastName = lastName;
        this.nickName = nickName;
        this.smallImage = smallImage;
        this.largeImage = largeImage;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getLargeImage() {
        return largeImage;
    }
}
