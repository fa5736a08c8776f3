// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: keeps the application context. A new
// application (a new process) starts from the session saved in its own preferences.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != applicationContext) {
            applicationContext = app;
            AccessToken.loadCurrentAccessToken(app);
        }
    }

    static Context getApplicationContext() {
        return applicationContext;
    }
}
