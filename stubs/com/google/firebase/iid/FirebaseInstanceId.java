// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: getToken() gives this
// install's token, made at random the first time and kept in the app's SharedPreferences
// "firebase_iid". When it makes one it calls onTokenRefresh() of the app's service declared for
// com.google.firebase.INSTANCE_ID_EVENT, synchronously.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.internal.DeclaredServices;

import java.security.SecureRandom;

/**
 * Gives each install one token from its first getToken call on. Unlike Firebase, whose getToken
 * may give null until the token is fetched, this stub always returns a token at once, made on the
 * device and registered nowhere.
 */
public class FirebaseInstanceId {

    private static final String TAG = "FirebaseInstanceId";
    private static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";

    private static FirebaseInstanceId instance;

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    public synchronized String getToken() {
        Context context = app.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token != null) {
            return token;
        }
        token = random(8) + ":" + random(105);
        preferences.edit().putString("token", token).commit();
        Log.i(TAG, "Nuevo token de instalación");
        FirebaseInstanceIdService service = (FirebaseInstanceIdService) DeclaredServices.create(context, ACTION);
        if (service != null) {
            service.dispatchTokenRefresh(context);
        }
        return token;
    }

    private static String random(int bytes) {
        byte[] data = new byte[bytes];
        new SecureRandom().nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
