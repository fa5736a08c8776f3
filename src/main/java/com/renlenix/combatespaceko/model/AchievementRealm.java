/*
 * Stores one achievement as a Realm record: an id, a name, an int photo value and two flags, done
 * and shown, each read and written through plain getters and setters.
 */
package com.renlenix.combatespaceko.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AchievementRealm extends RealmObject {

    /**
     * Realm needs this no-argument constructor to create instances when it reads records.
     */
    public AchievementRealm() {

    }

    public AchievementRealm(int id, String name, int photo, boolean done, boolean shown) {
        this.id = id;
        this.name = name;
        this.photo = photo;
        this.done = done;
        this.shown = shown;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * id is the primary key, so each stored achievement must have a distinct id.
     */
    @PrimaryKey
    private int id;
    private String name;
    private int photo;
    private boolean done;
    private boolean shown;
}
