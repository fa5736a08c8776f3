// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.User: the profile that
// verifyCredentials gives for the local account.
package com.twitter.sdk.android.core.models;

public class User {

    private final long id;
    public final String name;
    public final String profileImageUrl;

    public User(long id, String name, String profileImageUrl) {
        this.id = id;
        this.name = name;
        this.profileImageUrl = profileImageUrl;
    }

    public long getId() {
        return id;
    }
}
