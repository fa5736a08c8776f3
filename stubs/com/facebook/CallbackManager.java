// Stand-in for the Facebook SDK's com.facebook.CallbackManager: holds the results of the
// sign-in and invite stand-ins until they are handed to their callbacks (see CallbackManagerImpl).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
