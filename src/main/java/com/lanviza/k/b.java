package com.lanviza.k;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. The application context arrives through a(Context), which p.j.a(Context, Class)
 * calls with the context h_2 is built with.
 */
public class b {

    private static Context a;

    public static void a(Context context) {
        a = context.getApplicationContext();
    }

    /**
     * Whether the device is online now (false while no context was handed in).
     */
    public static boolean d() {
        if (a == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
