/*
 * Holds a user's position string and a list of UserPositionChallenges entries, with plain getters
 * and setters that NoRankingChallenges$$Parcelable uses to write and rebuild the object.
 */
package com.renlenix.combatespaceko.model;

import java.util.List;

import org.parceler.ParcelConstructor;

@org.parceler.Parcel(value = org.parceler.Parcel.Serialization.BEAN)
public class NoRankingChallenges {
    String userPosition ;

    List<UserPositionChallenges> userList ;

    /**
     * The parcel reader rebuilds instances only through this constructor, passing the position and
     * then the list.
     */
    @ParcelConstructor
    public NoRankingChallenges(String userPosition, List<UserPositionChallenges> userList) {
        this.setUserPosition(userPosition);
        this.setUserList(userList);
    }


    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public List<UserPositionChallenges> getUserList() {
        return userList;
    }

    public void setUserList(List<UserPositionChallenges> userList) {
        this.userList = userList;
    }
}
