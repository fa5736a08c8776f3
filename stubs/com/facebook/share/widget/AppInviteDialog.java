// Stand-in for the Facebook SDK's com.facebook.share.widget.AppInviteDialog: show() writes the
// invite to the log (no UI, no network) and reports onSuccess to the registered callback. As with
// the SDK the result comes back as an activity result of the dialog's activity (posted to the
// main looper): it reaches the callback only when the app hands it on to the CallbackManager's
// onActivityResult. It is delivered once.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.AppInviteContent;

import signin.ActivityResults;

public class AppInviteDialog {

    private static final String TAG = "AppInviteDialog";

    private final Activity activity;
    private CallbackManager callbackManager;
    private FacebookCallback<Result> callback;

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void show(AppInviteContent content) {
        Log.i(TAG, "Invitación desde " + activity.getClass().getSimpleName() + ": " + content.getApplinkUrl()
                + " " + content.getPreviewImageUrl());
        if (callbackManager == null || callback == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putBoolean("invitacionEnviada", true);
        final Result result = new Result(data);
        final FacebookCallback<Result> inviteCallback = callback;
        ((CallbackManagerImpl) callbackManager).leave(CallbackManagerImpl.APP_INVITE_REQUEST_CODE, new Runnable() {
            @Override
            public void run() {
                inviteCallback.onSuccess(result);
            }
        });
        ActivityResults.deliver(activity, CallbackManagerImpl.APP_INVITE_REQUEST_CODE, Activity.RESULT_OK, new Intent());
    }

    public static final class Result {

        private final Bundle data;

        public Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }
}
