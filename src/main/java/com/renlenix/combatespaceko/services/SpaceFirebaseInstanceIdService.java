/*
 * Runs when Firebase issues a new instance ID token for the device. It fetches the current token
 * and stores it on the application object, where other code can read it.
 */
package com.renlenix.combatespaceko.services;

import android.util.Log;

import com.renlenix.combatespaceko.MyApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class SpaceFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = "InstanceIdService";
    private MyApplication myApplication;

    @Override
    public void onTokenRefresh() {
       // The cast needs MyApplication to be the manifest's application class, or it throws
       // ClassCastException.
       myApplication = (MyApplication) getApplicationContext();
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        Log.i(TAG,"Firebase token refreshed");
        myApplication.setFirebaseToken(firebaseToken);
    }
}
