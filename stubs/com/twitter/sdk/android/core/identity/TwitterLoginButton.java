// Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterLoginButton: a plain
// Button whose click signs the local account (twitter.* keys of /signin-accounts.properties)
// in, makes its session the active one and reports success(Result<TwitterSession>) to the
// callback, or failure when there is no local account. As with the kit the result comes back
// as an activity result of the activity the button is in (posted to the main looper): it reaches
// the callback only when the app hands it on to this button's onActivityResult. Delivered once.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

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
                deliverToActivity();
            }
        });
        return true;
    }

    /**
     * Hands the sign-in result to the activity's onActivityResult, as the system does when the
     * kit's sign-in screen finishes.
     */
    private void deliverToActivity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(context, REQUEST_CODE, Activity.RESULT_OK, new Intent());
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "No activity to hand the sign-in result to", e);
        }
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
