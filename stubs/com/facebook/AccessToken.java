// Stand-in for the Facebook SDK's com.facebook.AccessToken: the session of the sign-in service
// stand-in. The current token is set when the local account signs in and cleared at log out; it
// is kept in the application's preferences like the SDK's token cache.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static final String PREFERENCES = "com.facebook.AccessToken";

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    /**
     * Unlike the SDK's AccessToken, this one keeps no application id, expiry date or declined
     * permissions, so a saved token never expires here.
     */
    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
        Context context = FacebookSdk.getApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        if (accessToken == null) {
            editor.clear();
        } else {
            editor.putString("token", accessToken.token);
            editor.putString("userId", accessToken.userId);
            editor.putString("permissions", TextUtils.join(",", accessToken.permissions));
        }
        editor.apply();
    }

    static synchronized void loadCurrentAccessToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            currentAccessToken = null;
        } else {
            String permissions = preferences.getString("permissions", "");
            currentAccessToken = new AccessToken(token, preferences.getString("userId", null),
                    permissions.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(permissions.split(",")));
        }
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
