// Stand-in for Twitter Kit's com.twitter.sdk.android.core.SessionManager: the app clears the
// active session at log out. Nothing reads an active session, so the stand-in keeps none.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    public void clearActiveSession() {
    }
}
