package com.lanviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.Log;

import com.lanviza.a.ActivityProvider;
import com.lanviza.a.Session;
import com.lanviza.activities.ProvideFeedbackActivity;
import com.lanviza.k.Attributes;
import com.lanviza.k.Network;
import com.lanviza.p.DialogUtil;
import com.lanviza.p.PackageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Shows a feedback prompt when showPrompt() runs from the ShakeDetector callback shakeListener or
 * from show(). At most MAX_PROMPTS prompts are counted.
 */
public class FeedbackPrompt {

    /**
     * Upper bound for promptCount. Once it reaches 3, showPrompt() shows nothing until
     * dismiss() lowers the count.
     */
    private static final int MAX_PROMPTS = 3;

    private static final String NO_CONNECTION_MESSAGE = "There is no internet connection.";

    private static final String RESTART_MESSAGE = "Could not connect. Please check your internet connection and restart the app.";

    private int promptCount = 0;

    private AlertDialog dialog;

    private ActivityProvider activityProvider;

    private Session session;

    private final SensorManager sensorManager;

    private ShakeDetector shakeDetector;

    private float elapsedSeconds;

    private Integer pendingId;

    private FeedbackOptions feedbackOptions;

    /**
     * Serializes showPrompt(), so that dialog, pendingId and promptCount are checked and updated
     * as one step.
     */
    private final Object lock = new Object();

    private ShakeDetector.Listener shakeListener = new ShakeDetector.Listener() {


        public void onShake() {
            showPrompt();
        }

    };

    private DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
        // Declining hands the pending id to PendingFeedback and clears it, so the next prompt
        // builds fresh session data.
        public void onClick(DialogInterface dialog, int whichButton) {
            DialogUtil.dismiss(FeedbackPrompt.this.dialog);
            FeedbackPrompt.this.dialog = null;
            PendingFeedback.getInstance()
                    .remove(pendingId);
            pendingId = null;
        }
    };

    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        // Same cleanup as the No button, without dismissing.
        public void onCancel(DialogInterface dialog) {
            FeedbackPrompt.this.dialog = null;
            PendingFeedback.getInstance()
                    .remove(pendingId);
            pendingId = null;
        }
    };

    public FeedbackPrompt(ActivityProvider activityProvider, Session session, Context context, SensorManager sensorManager) {
        this.activityProvider = activityProvider;
        this.sensorManager = sensorManager;

        // shakeDetector, shakeListener's registration and session are set only when
        // ProvideFeedbackActivity is declared.
        if (!PackageUtil.isActivityDeclared(context, ProvideFeedbackActivity.class)) {
            Log.w(Constants.TAG,
                    "ProvideFeedbackActivity is not listed in your Manifest, Feedback will not be available. Please add <activity android:name=\"com.lanviza.activities.ProvideFeedbackActivity\"/>");
        } else {
            shakeDetector = new ShakeDetector();
            shakeDetector.setListener(shakeListener);
            this.session = session;
        }
    }

    private void showPrompt() {
        synchronized (lock) {

            if (promptCount < MAX_PROMPTS) {

                Activity activity = activityProvider.getActivity();
                if (activity == null) {
                    Log.w(Constants.TAG, "onShake failed, can't find Activity");
                } else {

                    // Skips when a prompt is already open or ProvideFeedbackActivity.inForeground
                    // is set. promptCount counts only prompts actually shown.
                    if (null == dialog && !ProvideFeedbackActivity.inForeground) {
                        promptCount++;
                        if (session.isRunning() && Network.isConnected()) {
                            // Session data is built once per pending id, so a reshown prompt
                            // reuses pendingId and elapsedSeconds.
                            if (null == pendingId) {
                                // Elapsed seconds since session.getStartTime(): a difference of
                                // 12500 ms gives 12.5f.
                                elapsedSeconds = (System.currentTimeMillis() - session.getStartTime()) / 1000f;
                                HashMap<String, Object> sessionData = new HashMap<String, Object>(7);
                                sessionData.put(Strings.KEY_SESSION_ID, session.getServerSession().getId());
                                sessionData.put(Strings.KEY_TIMESTAMP, elapsedSeconds);
                                sessionData.put(Strings.KEY_FEEDBACK_OPTIONS, feedbackOptions);
                                sessionData.put(Strings.KEY_ATTRIBUTES, new Attributes(session.getAttributes()));
                                sessionData.put(Strings.KEY_SCREEN_NAME, session.getScreenName());
                                sessionData.put(Strings.KEY_SESSION_TOKEN, session.getServerSession().getToken());

                                pendingId = PendingFeedback.getInstance()
                                        .put(sessionData);
                            }

                            Log.d(Constants.TAG, Strings.SHOWING_PROMPT);

                            AlertDialog.Builder builder = DialogUtil.newBuilder(activity);

                            builder.setTitle(Strings.PROMPT_TITLE);
                            builder.setMessage(Strings.PROMPT_MESSAGE);
                            builder.setCancelable(false);
                            builder.setIcon(android.R.drawable.ic_dialog_info);
                            builder.setOnCancelListener(cancelListener);
                            // The Yes handler captures pendingId and elapsedSeconds now, so later
                            // changes to those fields don't affect this dialog.
                            builder.setPositiveButton("Yes", new YesListener(pendingId, elapsedSeconds));
                            builder.setNegativeButton("No", noListener);

                            dialog = builder.create();
                            dialog.show();
                        } else {
                            // Picks the no-connection text when the session is running and the
                            // restart text otherwise.
                            String message = session.isRunning() ? NO_CONNECTION_MESSAGE : RESTART_MESSAGE;
                            Log.d(Constants.TAG, Strings.SHOWING_PROMPT + ": " + message);

                            AlertDialog.Builder builder = DialogUtil.newBuilder(activity);
                            builder.setIcon(android.R.drawable.ic_dialog_info);
                            builder.setTitle(Strings.PROMPT_TITLE);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int button1) {
                                    DialogUtil.dismiss(FeedbackPrompt.this.dialog);
                                    FeedbackPrompt.this.dialog = null;
                                }
                            });

                            dialog = builder.create();
                            dialog.show();
                        }
                    }
                }
            }
        }
    }

    public void show() {
        // Without ProvideFeedbackActivity there is no session and no feedback to offer.
        if (shakeDetector != null) {
            shakeListener.onShake();
        }
    }

    /**
     * dismiss dialog and reduce count of prompts
     */
    public void dismiss() {
        // promptCount is lowered only when a prompt exists, so calling dismiss() without one leaves
        // the count unchanged.
        if (null != dialog) {
            promptCount--;
            DialogUtil.dismiss(dialog);
        }
    }

    /**
     * Reshow the dialog prompt
     */
    public void reshow() {
        // Clearing dialog first lets showPrompt() pass its null check. The reshown prompt still counts
        // toward MAX_PROMPTS.
        if (null != dialog) {
            dialog = null;
            showPrompt();
        }
    }

    private void openProvideFeedback(int id, float timestamp) {
        Activity activity = activityProvider.getActivity();
        if (null == activity) {
            Log.w(Constants.TAG, "openProvideFeedback failed, can't find Activity");
        } else {
            Intent intent;

            // With a URL from feedbackOptions.getUrl(), a view intent opens it with session details
            // as query parameters. Otherwise the built-in activity receives the id.
            if (feedbackOptions != null && feedbackOptions.getUrl() != null) {
                Uri uri = getFeedbackUri(activity, feedbackOptions.getUrl(), timestamp);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                intent = new Intent(activity, ProvideFeedbackActivity.class);
                intent.putExtra(Strings.EXTRA_FEEDBACK_ID, id);
            }
            activity.startActivity(intent);

            // Clearing pendingId makes the next prompt request a new id.
            pendingId = null;
        }
    }

    private Uri getFeedbackUri(Context context, String url, float timestamp) {
        String sessionUrl = null;
        // If encoding fails, sessionUrl stays null and the parameter is omitted.
        try {
            sessionUrl = URLEncoder.encode(session.getServerSession().getUrl(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();

        appendParameter(builder, "sessionUrl", sessionUrl);
        appendParameter(builder, "timestamp", String.valueOf(timestamp));
        appendParameter(builder, "correlationId", session.getCorrelationId());
        appendParameter(builder, "email", session.getEmail());
        appendParameter(builder, "platform", "android");
        appendParameter(builder, "packageName", PackageUtil.getPackageName(context));
        appendParameter(builder, "versionName", PackageUtil.getVersionName(context));
        appendParameter(builder, "versionCode", String.valueOf(PackageUtil.getVersionCode(context)));
        appendParameter(builder, "screenName", session.getScreenName());

        return builder.build();
    }

    /**
     * Null values are left out rather than sent as empty parameters.
     */
    private Uri.Builder appendParameter(Uri.Builder builder, String name, String value) {
        if (value != null) {
            builder.appendQueryParameter(name, value);
        }
        return builder;
    }

    /**
     * Must be paired with stop() so the listener is removed. Both use the default accelerometer.
     */
    public void start() {
        sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    public void setFeedbackOptions(FeedbackOptions feedbackOptions) {

        this.feedbackOptions = feedbackOptions;
    }

    /**
     * Yes handler: dismisses, clears dialog, then opens feedback with the id and the elapsed seconds
     * captured when the prompt was built.
     */
    private class YesListener implements DialogInterface.OnClickListener {

        private final int id;
        private final float elapsed;

        public YesListener(int id, float elapsed) {
            this.id = id;
            this.elapsed = elapsed;
        }

        public void onClick(DialogInterface dialog, int which) {
            DialogUtil.dismiss(FeedbackPrompt.this.dialog);
            FeedbackPrompt.this.dialog = null;
            openProvideFeedback(id, elapsed);
        }
    }
}
