// Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterLoginButton: a plain
// Button whose click signs the local account (twitter.* keys of /signin-accounts.properties) in
// and reports success(Result<TwitterSession>) with its session to the callback, or failure when
// there is no local account. As with the kit the result comes back as an activity result of the
// activity the button is in (posted to the main looper): it reaches the callback only when the
// app hands it on to this button's onActivityResult. Delivered once.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import signin.ActivityResults;
import signin.SignInAccounts;

public class TwitterLoginButton extends Button {

    private static final String TAG = "TwitterLoginButton";
    private static final int REQUEST_CODE = 3103;

    private Callback<TwitterSession> callback;
    private Runnable pendingResult;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        final Callback<TwitterSession> loginCallback = callback;
        String id = SignInAccounts.get("twitter.id");
        if (id == null) {
            pendingResult = new Runnable() {
                @Override
                public void run() {
                    if (loginCallback != null) {
                        loginCallback.failure(new TwitterException("No hay cuenta local de Twitter en signin-accounts.properties"));
                    }
                }
            };
        } else {
            final TwitterSession session = new TwitterSession(Long.parseLong(id));
            Log.i(TAG, "Inicio de sesión en Twitter de " + id);
            pendingResult = new Runnable() {
                @Override
                public void run() {
                    if (loginCallback != null) {
                        loginCallback.success(new Result<>(session));
                    }
                }
            };
        }
        ActivityResults.deliver(getContext(), REQUEST_CODE, Activity.RESULT_OK, new Intent());
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingResult == null) {
            return;
        }
        Runnable result = pendingResult;
        pendingResult = null;
        result.run();
    }
}
