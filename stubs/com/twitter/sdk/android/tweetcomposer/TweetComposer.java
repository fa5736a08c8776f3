// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetcomposer.TweetComposer: the Builder's
// show() writes the tweet to the log instead of opening a composer.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class TweetComposer {

    private static final String TAG = "TweetComposer";

    public static class Builder {

        private final Context context;
        private String text;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            Log.i(TAG, "Tweet desde " + context.getClass().getSimpleName() + ": " + text + " imagen " + image);
        }
    }
}
