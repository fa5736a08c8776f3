package com.renlenix.combatespaceko.model;

/**
 * The session token sent as the Authorization header, "Bearer " included.
 */
public class TokenAuthorization {

    String token;
    String tokenType;
    String expiresIn;

    public TokenAuthorization(String token, String tokenType, String expiresIn) {
        this.token = token;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
    }

    public String getToken() {
        return token;
    }
}
