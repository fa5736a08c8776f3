/*
 * Constants shared by FeedbackPrompt, which stores the KEY_ entries in the session data kept by
 * PendingFeedback, and by ProvideFeedbackActivity.
 */
package com.lanviza;

/**
 * Keys of the pending feedback data, the feedback id's Intent extra, and the prompt's texts.
 */
public class Strings {

    public static final String PROMPT_TITLE = "Feedback";

    public static final String PROMPT_MESSAGE = "Would you like to send feedback about this app?";

    public static final String KEY_TIMESTAMP = "timestamp";

    public static final String KEY_FEEDBACK_OPTIONS = "feedbackOptions";

    public static final String KEY_SESSION_ID = "sessionId";

    public static final String KEY_SCREEN_NAME = "screenName";

    public static final String KEY_SESSION_TOKEN = "sessionToken";

    /**
     * ProvideFeedbackActivity reads this extra with -1 as the default when it is missing.
     */
    public static final String EXTRA_FEEDBACK_ID = "feedbackId";

    public static final String KEY_ATTRIBUTES = "attributes";

    public static final String SHOWING_PROMPT = "Showing feedback prompt";
}
