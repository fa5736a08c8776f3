// Stand-in for the Facebook SDK's CallbackManager implementation. A stand-in dialog or button
// leaves its result here under a request code; the result reaches its callback once, when the app
// forwards the activity result of that request code to onActivityResult.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 3101;
    public static final int APP_INVITE_REQUEST_CODE = 3102;

    private final Map<Integer, Runnable> pending = new HashMap<>();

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
