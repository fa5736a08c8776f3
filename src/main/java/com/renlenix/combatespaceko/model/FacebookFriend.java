package com.renlenix.combatespaceko.model;

/**
 * A friend from the Facebook Graph friends answer, keyed by its Facebook id.
 */
public class FacebookFriend {

    String id;
    String userName;
    String userlastName;

    public FacebookFriend(String id, String userName, String userlastName) {
        this.id = id;
        this.userName = userName;
        this.userlastName = userlastName;
    }

    public String getId() {
        return id;
    }

    public String getUserlastName() {
        return userlastName;
    }
}
