/*
 * Converts between the User model and its UserRealm storage form, copying each profile field
 * across by hand. Only the token string of the authorization is kept. Rebuilding a User therefore
 * fills the other two TokenAuthorization arguments with empty strings.
 */
package com.renlenix.combatespaceko.util;

import com.renlenix.combatespaceko.model.TokenAuthorization;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserRealm;

public class RealmCastTo {

    public UserRealm UserToRealm (User user){

        UserRealm userRealm = new UserRealm();

        userRealm.setName(user.getName());
        userRealm.setLastName(user.getLastName());
        userRealm.setFacebookUserId(user.getFacebookUserId());
        userRealm.setTwitterUserId(user.getTwitterUserId());
        userRealm.setPassword(user.getPassword());
        userRealm.setImage(user.getImage());
        userRealm.setEmail(user.getEmail());
        // getTokenAuthorization must not return null, or this line throws. Only the token text is
        // stored.
        userRealm.setTokenAuthorization(user.getTokenAuthorization().getToken());
        userRealm.setTutorial(user.isTutorial());

        return userRealm;
    }

    public User RealmToUser (UserRealm userRealm){

        User user = new User();

        user.setName(userRealm.getName());
        user.setLastName(userRealm.getLastName());
        user.setFacebookUserId(userRealm.getFacebookUserId());
        user.setTwitterUserId(userRealm.getTwitterUserId());
        user.setPassword(userRealm.getPassword());
        user.setImage(userRealm.getImage());
        user.setEmail(userRealm.getEmail());
        // The token is wrapped in a new TokenAuthorization with "" for the other two arguments. A
        // User sent through UserToRealm and back keeps its token but loses those two values.
        user.setTokenAuthorization(new TokenAuthorization(userRealm.getTokenAuthorization(),"",""));
        user.setTutorial(userRealm.isTutorial());

        return user;
    }

}
