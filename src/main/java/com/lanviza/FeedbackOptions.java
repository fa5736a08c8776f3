package com.lanviza;

/**
 * Feedback settings: a web address that takes the feedback instead of ProvideFeedbackActivity
 * (null for the built-in screen).
 */
public class FeedbackOptions {

    private final String url;

    public FeedbackOptions(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
