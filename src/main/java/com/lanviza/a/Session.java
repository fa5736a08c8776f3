package com.lanviza.a;

import java.util.Map;

/**
 * The recording session the caller hands to FeedbackPrompt. FeedbackPrompt reads from it what goes
 * with a feedback.
 */
public interface Session {

    /**
     * Whether the session started and is still running.
     */
    boolean isRunning();

    /**
     * Session start time, in milliseconds since the epoch.
     */
    long getStartTime();

    /**
     * Identity of this session on the server.
     */
    ServerSession getServerSession();

    /**
     * Attributes the app set for this session.
     */
    Map<String, String> getAttributes();

    /**
     * Name of the screen the user is on.
     */
    String getScreenName();

    String getCorrelationId();

    String getEmail();
}
