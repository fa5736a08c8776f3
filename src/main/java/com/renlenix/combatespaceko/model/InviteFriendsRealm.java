package com.renlenix.combatespaceko.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Marks that the Facebook friends invite already reached the server. There is one record, so
 * the id keeps its default and every upsert replaces it.
 */
public class InviteFriendsRealm extends RealmObject {

    @PrimaryKey
    int id;
    boolean done;

    public InviteFriendsRealm() {

    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
