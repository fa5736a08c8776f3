// Stand-in for Twitter Kit's com.twitter.sdk.android.Twitter facade: the API client of a
// session and the session manager of the sign-in stand-in.
package com.twitter.sdk.android;

import android.util.Log;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;

public final class Twitter {

    private static final String TAG = "Twitter";

    private static final SessionManager<TwitterSession> SESSION_MANAGER = new SessionManager<>();

    private Twitter() {
    }

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return SESSION_MANAGER;
    }

    public static void logOut() {
        SESSION_MANAGER.clearActiveSession();
        Log.i(TAG, "Cierre de sesión en Twitter");
    }
}
