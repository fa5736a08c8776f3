package com.lanviza;

/**
 * Feedback settings: a web address that takes the feedback instead of ProvideFeedbackActivity
 * (null for the built-in screen).
 */
public class FeedbackOptions {

    private final String a;

    public FeedbackOptions(String url) {
        this.a = url;
    }

    public String d() {
        return a;
    }
}
