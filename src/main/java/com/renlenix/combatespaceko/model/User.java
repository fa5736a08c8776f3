/*
 * Mutable holder for a player. The empty constructor leaves every string and the token null and
 * tutorial false, and each setter replaces one field with no check. Getters return exactly what
 * the last setter stored, including null. Unlike the challenge models, it carries no @Parcel
 * annotation.
 */
package com.renlenix.combatespaceko.model;

/**
 * The signed-in player as the app holds it in memory, copied from the Realm user by RealmCastTo.
 */
public class User {

    String name;
    String lastName;
    String facebookUserId;
    String twitterUserId;
    String password;
    String image;
    String email;
    /**
     * Held by reference: setTokenAuthorization stores the given object itself, so
     * getTokenAuthorization returns that same instance.
     */
    TokenAuthorization tokenAuthorization;
    /**
     * A primitive, so it reads false until setTutorial(true) is called.
     */
    boolean tutorial;

    public User() {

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

    public String getFacebookUserId() {
        return facebookUserId;
    }

    public void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    public String getTwitterUserId() {
        return twitterUserId;
    }

    public void setTwitterUserId(String twitterUserId) {
        this.twitterUserId = twitterUserId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public TokenAuthorization getTokenAuthorization() {
        return tokenAuthorization;
    }

    public void setTokenAuthorization(TokenAuthorization tokenAuthorization) {
        this.tokenAuthorization = tokenAuthorization;
    }

    public boolean isTutorial() {
        return tutorial;
    }

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }
}
