/*
 * Stores the signed-in user's profile, social account ids, password, auth token and tutorial flag
 * as a Realm object keyed by id. Each public getter and setter goes through the
 * realmGet$/realmSet$ accessor for its field, never the field itself. On a managed object Realm's
 * generated proxy overrides those accessors to reach the database, while an unmanaged instance
 * falls back to the plain field implementations at the end of the class.
 */
package com.renlenix.combatespaceko.model;

import io.realm.RealmObject;
import io.realm.UserRealmRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class UserRealm  extends RealmObject implements UserRealmRealmProxyInterface {
    /**
     * Realm treats id as the primary key, so two stored users cannot share an id.
     */
    @PrimaryKey
    String id ;
    String facebookUserId;
    String twitterUserId;
    String name;
    String lastName;
    String password;
    String image;
    String email;
    String tokenAuthorization;
    boolean tutorial;

    /**
     * Realm needs a public no-argument constructor so it can create instances itself.
     */
    public UserRealm(){

    }

    /**
     * Every value passes through its setter, and so through the realmSet$ accessors, the same path
     * later updates take.
     */
    public UserRealm( String id,String facebookUserId, String twitterUserId, String name, String lastName, String password, String image, String email, String tokenAuthorization, boolean tutorial) {
        setId(id);
        setFacebookUserId(facebookUserId);
        setTwitterUserId(twitterUserId);
        setName(name);
        setLastName(lastName);
        setPassword(password);
        setImage(image);
        setEmail(email);
        setTokenAuthorization(tokenAuthorization);
        setTutorial(tutorial);
    }

    /**
     * Reading through realmGet$id rather than the field means a managed object returns the stored
     * value, not the unused Java field.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getFacebookUserId() {
        return realmGet$facebookUserId();
    }

    public void setFacebookUserId(String facebookUserId) {
        realmSet$facebookUserId(facebookUserId);
    }

    public String getTwitterUserId() {
        return realmGet$twitterUserId();
    }

    public void setTwitterUserId(String twitterUserId) {
        realmSet$twitterUserId(twitterUserId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    public String getPassword() {
        return realmGet$password();
    }

    public void setPassword(String password) {
        realmSet$password(password);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getTokenAuthorization() {
        return realmGet$tokenAuthorization();
    }

    public void setTokenAuthorization(String tokenAuthorization) {
        realmSet$tokenAuthorization(tokenAuthorization);
    }

    public boolean isTutorial() {
        return realmGet$tutorial();
    }

    public void setTutorial(boolean tutorial) {
        realmSet$tutorial(tutorial);
    }

    /**
     * These realmGet$ overrides are the unmanaged behaviour: each returns its own field directly.
     */
    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$facebookUserId() {
        return facebookUserId;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public String realmGet$tokenAuthorization() {
        return tokenAuthorization;
    }

    @Override
    public boolean realmGet$tutorial() {
        return tutorial;
    }

    @Override
    public String realmGet$twitterUserId() {
        return twitterUserId;
    }

    /**
     * These realmSet$ overrides assign fields directly for unmanaged objects. On a managed object
     * the proxy replaces them, and Realm then requires a write transaction.
     */
    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$facebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$tokenAuthorization(String tokenAuthorization) {
        this.tokenAuthorization = tokenAuthorization;
    }

    @Override
    public void realmSet$tutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void realmSet$twitterUserId(String twitterUserId) {
        this.twitterUserId = twitterUserId;
    }
}
