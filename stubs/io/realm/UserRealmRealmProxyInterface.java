// Stand-in for the io.realm.UserRealmRealmProxyInterface that Realm's annotation processor
// generates for model.UserRealm: the realmGet$/realmSet$ accessors UserRealm implements.
package io.realm;

/**
 * Declares a get and set accessor pair for each of the ten UserRealm fields.
 */
public interface UserRealmRealmProxyInterface {

    String realmGet$id();

    void realmSet$id(String id);

    String realmGet$facebookUserId();

    void realmSet$facebookUserId(String facebookUserId);

    String realmGet$twitterUserId();

    void realmSet$twitterUserId(String twitterUserId);

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$lastName();

    void realmSet$lastName(String lastName);

    String realmGet$password();

    void realmSet$password(String password);

    String realmGet$image();

    void realmSet$image(String image);

    String realmGet$email();

    void realmSet$email(String email);

    String realmGet$tokenAuthorization();

    void realmSet$tokenAuthorization(String tokenAuthorization);

    boolean realmGet$tutorial();

    void realmSet$tutorial(boolean tutorial);
}
