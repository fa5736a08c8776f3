// Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterAuthClient:
// requestEmail answers the local account's email (twitter.email of
// /signin-accounts.properties), or a failure when it has none. The callback is posted to the
// main looper, as the email request answers after its screen.
package com.twitter.sdk.android.core.identity;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import signin.SignInAccounts;

public class TwitterAuthClient {

    public void requestEmail(final TwitterSession session, final Callback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String id = SignInAccounts.get("twitter.id");
                String email = SignInAccounts.get("twitter.email");
                if (session == null || id == null || Long.parseLong(id) != session.getUserId() || email == null) {
                    callback.failure(new TwitterException("La cuenta local de Twitter no tiene email para esta sesión"));
                    return;
                }
                callback.success(new Result<>(email));
            }
        });
    }
}
