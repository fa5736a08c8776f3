package com.lanviza.p;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Dialog helpers.
 */
public class d {

    public static AlertDialog.Builder a(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    /**
     * Dismisses the dialog if it is showing. It may be null: after h_2.c() the earlier prompt stays
     * open, and its buttons can find h_2's g already cleared.
     */
    public static void a(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
