// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: shows link content by
// writing it to the log (no UI, no network). The app registers no callback on it.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private static final String TAG = "ShareDialog";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareContent content) {
        if (!canShow(content.getClass())) {
            throw new IllegalArgumentException("Cannot show " + content.getClass().getSimpleName());
        }
        Log.i(TAG, "Compartido en Facebook desde " + activity.getClass().getSimpleName() + ": " + content);
    }
}
