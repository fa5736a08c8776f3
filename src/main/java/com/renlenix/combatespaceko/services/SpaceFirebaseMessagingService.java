package com.renlenix.combatespaceko.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the server's pushes. The text of a push names the unlocked achievement; it is handed on
 * in a local "logro_desbloqueado" broadcast, whose "logro" extra HomeActivity reads to show the
 * achievement dialog.
 */
public class SpaceFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The text comes in the notification's body.
        String logro = null;
        if (remoteMessage.getNotification() != null) {
            logro = remoteMessage.getNotification().getBody();
        }
        Log.i(TAG, "Mensaje recibido " + logro);

        if (logro != null) {
            Intent intent = new Intent("logro_desbloqueado").putExtra("logro", logro);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
