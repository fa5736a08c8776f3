package com.lanviza.p;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialog helpers.
 */
public class DialogUtil {

    public static AlertDialog.Builder newBuilder(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    /**
     * Dismisses the dialog if it is showing. It may be null: after FeedbackPrompt.reshow() the
     * earlier prompt stays open, and its buttons can find the prompt's dialog already cleared.
     */
    public static void dismiss(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
