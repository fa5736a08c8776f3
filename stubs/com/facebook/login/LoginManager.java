// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: signs the local account of
// /signin-accounts.properties (facebook.* keys) in and out. No network.
package com.facebook.login;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

import signin.SignInAccounts;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    private static final String TAG = "LoginManager";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Signs the local account in with the permissions asked for: a new access token becomes the
     * current one.
     */
    public LoginResult logIn(Collection<String> permissions) {
        String userId = SignInAccounts.get("facebook.id");
        if (userId == null) {
            throw new FacebookException("No hay cuenta local de Facebook en signin-accounts.properties");
        }
        AccessToken accessToken = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId, permissions);
        AccessToken.setCurrentAccessToken(accessToken);
        Log.i(TAG, "Inicio de sesión en Facebook de " + userId + " con " + permissions);
        return new LoginResult(accessToken);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Log.i(TAG, "Cierre de sesión en Facebook");
    }
}
