// Stand-in for Twitter Kit's com.twitter.sdk.android.core.SessionManager: holds the active
// session of the sign-in stand-in.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T activeSession;

    public synchronized void setActiveSession(T session) {
        activeSession = session;
    }

    public synchronized void clearActiveSession() {
        activeSession = null;
    }
}
