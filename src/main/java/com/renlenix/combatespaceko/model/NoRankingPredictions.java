/*
 * Pairs a user's position string with a list of UserPositionPredictions entries.
 * NoRankingPredictions$$Parcelable reads the object through its getters and rebuilds it through
 * the constructor.
 */
package com.renlenix.combatespaceko.model;

import java.util.List;

import org.parceler.ParcelConstructor;

@org.parceler.Parcel(value = org.parceler.Parcel.Serialization.BEAN)
public class NoRankingPredictions {
    String userPosition ;

    List<UserPositionPredictions> userList ;

    /**
     * This is the only constructor, so a parcel round trip always passes both values, in the order
     * position then list.
     */
    @ParcelConstructor
    public NoRankingPredictions(String userPosition, List<UserPositionPredictions> userList) {
        this.setUserPosition(userPosition);
        this.setUserList(userList);
    }


    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public List<UserPositionPredictions> getUserList() {
        return userList;
    }

    public void setUserList(List<UserPositionPredictions> userList) {
        this.userList = userList;
    }
}
