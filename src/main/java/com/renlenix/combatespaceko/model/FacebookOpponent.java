package com.renlenix.combatespaceko.model;

/**
 * A player registered through Facebook, as the facebook-users-list calls send it. facebookUserId
 * is matched against the ids of the Graph friends.
 */
public class FacebookOpponent {

    String id;
    String userName;
    String userlastName;
    String image;
    int level;
    String facebookUserId;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserlastName() {
        return userlastName;
    }

    public String getImage() {
        return image;
    }

    public int getLevel() {
        return level;
    }

    public String getFacebookUserId() {
        return facebookUserId;
    }
}
