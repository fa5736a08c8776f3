package com.lanviza.p;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.lanviza.e_2;

/**
 * Dialog helpers.
 */
public class d {

    public static AlertDialog.Builder a(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    /**
     * Dismisses the dialog if it is showing. A dialog whose window is already gone (its activity
     * finished) is only logged.
     */
    public static void a(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.w(e_2.a, "Could not dismiss dialog", e);
            }
        }
    }
}
