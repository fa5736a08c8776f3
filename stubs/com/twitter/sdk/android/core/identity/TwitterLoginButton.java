// Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterLoginButton: a plain
// Button whose click signs the local account (twitter.* keys of /signin-accounts.properties)
// in, makes its session the active one and reports success(Result<TwitterSession>) to the
// callback, or failure when there is no local account. As with the kit the result comes back
// as an activity result: delivered by onActivityResult with the kit's request code when the app
// forwards it, else posted to the main looper. It is delivered once.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import signin.SignInAccounts;

public class TwitterLoginButton extends Button {

    private static final String TAG = "TwitterLoginButton";
    private static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;
    private Runnable pendingResult;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Iniciar sesión con Twitter");
        }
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
                        loginCallback.failure(new TwitterException("No local Twitter account in signin-accounts.properties"));
                    }
                }
            };
        } else {
            final TwitterSession session = new TwitterSession(Long.parseLong(id));
            Twitter.getSessionManager().setActiveSession(session);
            Log.i(TAG, "Twitter sign-in of " + id);
            pendingResult = new Runnable() {
                @Override
                public void run() {
                    if (loginCallback != null) {
                        loginCallback.success(new Result<>(session));
                    }
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onActivityResult(REQUEST_CODE, 0, null);
            }
        });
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
