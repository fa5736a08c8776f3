// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent: the base of what the
// share dialog stand-in shows.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {

    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
