package com.lanviza;

/**
 * Keys of the pending feedback data, the feedback id's Intent extra, and the prompt's texts.
 */
public class l_2 {

    public static final String C = "Feedback";

    public static final String D = "Would you like to send feedback about this app?";

    public static final String E = "timestamp";

    public static final String F = "feedbackOptions";

    public static final String G = "sessionId";

    public static final String I = "screenName";

    public static final String J = "sessionToken";

    public static final String K = "feedbackId";

    public static final String L = "attributes";

    public static final String M = "Showing feedback prompt";
}
