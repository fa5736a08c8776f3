// Stand-in for the Facebook SDK's CallbackManager implementation. A stand-in dialog or button
// leaves its result here under a request code; the result reaches its callback once, through
// onActivityResult (as the app forwards activity results), or, for the sign-in button, through
// the delivery it posts to the main looper, whichever comes first.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final int APP_INVITE_REQUEST_CODE = 64213;

    private final Map<Integer, Runnable> pending = new HashMap<>();

    /**
     * Leaves a result for the request code and posts its delivery to the main looper. The
     * optional forward runs first on the main looper (e.g. a fragment's onActivityResult).
     */
    public void deliverLater(final int requestCode, Runnable delivery, final Runnable forward) {
        leave(requestCode, delivery);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (forward != null) {
                    forward.run();
                }
                onActivityResult(requestCode, Activity.RESULT_OK, new Intent());
            }
        });
    }

    /**
     * Leaves a result for the request code; only onActivityResult hands it to its callback.
     */
    public void leave(int requestCode, Runnable delivery) {
        synchronized (pending) {
            pending.put(requestCode, delivery);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Runnable delivery;
        synchronized (pending) {
            delivery = pending.remove(requestCode);
        }
        if (delivery == null) {
            return false;
        }
        delivery.run();
        return true;
    }
}
