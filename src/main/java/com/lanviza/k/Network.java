package com.lanviza.k;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. The application context arrives through init(Context), which
 * PackageUtil.isActivityDeclared calls with the context FeedbackPrompt is built with.
 */
public class Network {

    private static Context context;

    public static void init(Context context) {
        Network.context = context.getApplicationContext();
    }

    /**
     * Whether the device is online now (false while no context was handed in).
     */
    public static boolean isConnected() {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
