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

    @ParcelConstructor
    public Boxer(String id, String name, String lastName, String nickName, String smallImage, String largeImage) {
        setId(id);
        setName(name);
        setLastName(lastName);
        setNickName(nickName);
        setSmallImage(smallImage);
        setLargeImage(largeImage);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }
}
