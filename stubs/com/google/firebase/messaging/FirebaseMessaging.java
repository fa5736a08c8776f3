// Stand-in for Firebase's com.google.firebase.messaging.FirebaseMessaging: topic subscriptions
// are recorded (and logged). deliverPush is how the host (a test or a trial) delivers a push: it
// makes the app's service declared for com.google.firebase.MESSAGING_EVENT and calls its
// onMessageReceived, synchronously on the caller's thread.
package com.google.firebase.messaging;

import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.internal.DeclaredServices;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    private static FirebaseMessaging instance;

    private final FirebaseApp app;
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
        Log.i(TAG, "Suscrito al tema " + topic + ", temas " + topics);
    }

    public static void deliverPush(Context context, RemoteMessage message) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FirebaseMessagingService service = (FirebaseMessagingService) DeclaredServices.create(app, ACTION);
        if (service == null) {
            throw new IllegalStateException("Ningún servicio declarado para " + ACTION);
        }
        service.dispatchMessage(app, message);
    }
}
