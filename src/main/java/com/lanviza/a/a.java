package com.lanviza.a;

import java.util.Map;

/**
 * The recording session the caller hands to h_2. h_2 reads from it what goes with a feedback.
 */
public interface a {

    /**
     * Whether the session started and is still running.
     */
    boolean f();

    /**
     * Session start time, in milliseconds since the epoch.
     */
    long g();

    /**
     * Identity of this session on the server.
     */
    c c();

    /**
     * Attributes the app set for this session.
     */
    Map<String, String> l();

    /**
     * Name of the screen the user is on.
     */
    String k();

    String i();

    String j();
}
