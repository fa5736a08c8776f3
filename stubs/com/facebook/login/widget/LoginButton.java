// Stand-in for the Facebook SDK's com.facebook.login.widget.LoginButton: a plain Button whose
// click signs the local account in (see LoginManager) and reports onSuccess to the registered
// callback, or onError when there is no local account. As with the SDK in a fragment
// (setFragment), the result comes back as the fragment's activity result: posted to the main
// looper, it goes to the fragment's onActivityResult, and reaches the callback when the app hands
// it on to its CallbackManager. It is delivered once.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {

    private List<String> readPermissions = new ArrayList<>();
    private Fragment fragment;
    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        LoginResult result = null;
        FacebookException error = null;
        try {
            result = LoginManager.getInstance().logIn(readPermissions);
        } catch (FacebookException e) {
            error = e;
        }
        if (callbackManager == null || callback == null) {
            return true;
        }
        final LoginResult loginResult = result;
        final FacebookException loginError = error;
        final FacebookCallback<LoginResult> loginCallback = callback;
        final Fragment resultFragment = fragment;
        ((CallbackManagerImpl) callbackManager).leave(CallbackManagerImpl.LOGIN_REQUEST_CODE, new Runnable() {
            @Override
            public void run() {
                if (loginError != null) {
                    loginCallback.onError(loginError);
                } else {
                    loginCallback.onSuccess(loginResult);
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (resultFragment != null && resultFragment.isAdded()) {
                    resultFragment.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent());
                }
            }
        });
        return true;
    }
}
