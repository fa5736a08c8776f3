package com.lanviza.a;

import android.app.Activity;

/**
 * Hands FeedbackPrompt the activity in the foreground, or null when there is none.
 */
public interface ActivityProvider {

    Activity getActivity();
}
