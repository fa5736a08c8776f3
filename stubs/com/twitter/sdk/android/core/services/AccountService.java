// Stand-in for Twitter Kit's com.twitter.sdk.android.core.services.AccountService:
// verifyCredentials answers the profile of the local account (twitter.* keys of
// /signin-accounts.properties) when the session is that account's. As with the API call, the
// callback is posted to the main looper.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import signin.SignInAccounts;

public class AccountService {

    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, final Callback<User> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = SignInAccounts.get("twitter.id");
                if (session == null || id == null || Long.parseLong(id) != session.getUserId()) {
                    callback.failure(new TwitterException("La sesión no es de la cuenta local de Twitter"));
                    return;
                }
                User user = new User(Long.parseLong(id), SignInAccounts.get("twitter.name"),
                        SignInAccounts.get("twitter.profile_image_url"));
                callback.success(new Result<>(user));
            }
        });
    }
}
