// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService: the base of the
// app's service that FirebaseInstanceId tells when it has made the install's token.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }

    /**
     * Runs this service for one token refresh, as the system would start it.
     */
    void dispatchTokenRefresh(Context base) {
        attachBaseContext(base);
        onCreate();
        onTokenRefresh();
        onDestroy();
    }
}
