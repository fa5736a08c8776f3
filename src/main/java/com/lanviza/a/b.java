package com.lanviza.a;

import android.app.Activity;

/**
 * Hands h_2 the activity in the foreground, or null when there is none.
 */
public interface b {

    Activity a();
}
