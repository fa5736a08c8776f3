// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: shows link content (the
// only content it takes) by writing it to the log (no UI, no network). The app registers no
// callback on it.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private static final String TAG = "ShareDialog";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<ShareLinkContent> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        Log.i(TAG, "Compartido en Facebook desde " + activity.getClass().getSimpleName() + ": " + content);
    }
}
