// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessagingService: the base of
// the app's service that receives push messages (see FirebaseMessaging.deliverPush).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Runs this service for one message, as the system would start it.
     */
    void dispatchMessage(Context base, RemoteMessage message) {
        attachBaseContext(base);
        onCreate();
        onMessageReceived(message);
        onDestroy();
    }
}
