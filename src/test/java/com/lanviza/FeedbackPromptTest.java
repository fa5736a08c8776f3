/*
 * Robolectric tests of FeedbackPrompt, used the way its caller uses it: a stub session, an
 * activity provider that returns one test activity, and the shadowed sensor manager with an
 * accelerometer added. One test shakes the device to reach the prompt, follows Yes into
 * ProvideFeedbackActivity, checks what it sends, and then sets a feedback URL and checks the query
 * of the link that opens. The others check that No and cancel drop the pending data and that a
 * fourth prompt is not shown, that nothing appears without the feedback screen in the manifest,
 * and the messages shown with no connection and with a stopped session. The PendingFeedback
 * singleton's map and ShadowLog show the effects.
 */
package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.lanviza.activities.ProvideFeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The shake-to-feedback piece, as its caller uses it: an activity provider and a session, FeedbackPrompt
 * built with the sensor manager. Its start, which prints what the prompt shows, what Yes opens and what
 * the feedback screen sends:
 * mvn -q test -Dtest=FeedbackPromptTest#shakeShowsPromptAndYesOpensFeedbackScreenOrUrl
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPromptTest {

    /** The caller's session: started a minute ago, with a session on the server. */
    static class Session implements com.lanviza.a.Session {
        /**
         * A test sets this to false to get the message asking for a restart.
         */
        boolean running = true;
        /**
         * Fixed one minute before the session is built, so the URL test can expect a timestamp
         * near 60 seconds.
         */
        final long start = System.currentTimeMillis() - 60000;

        public boolean isRunning() { return running; }
        public long getStartTime() { return start; }
        /**
         * The id and token are fixed because the send log is checked for "sessionId=session-1" and
         * "sessionToken=token-1".
         */
        public com.lanviza.a.ServerSession getServerSession() {
            return new com.lanviza.a.ServerSession() {
                public String getId() { return "session-1"; }
                public String getToken() { return "token-1"; }
                public String getUrl() { return "http://localhost:8765/sessions/session-1"; }
            };
        }
        /**
         * A single attribute keeps the logged form "attributes={level=3}" predictable.
         */
        public Map<String, String> getAttributes() { return Collections.singletonMap("level", "3"); }
        /**
         * Checked in three places: the pending data, the send log and the URL query.
         */
        public String getScreenName() { return "HomeActivity"; }
        public String getCorrelationId() { return "corr-42"; }
        public String getEmail() { return "player@example.com"; }
    }

    private Activity activity;
    private SensorManager sensorManager;
    private Session session;
    private FeedbackPrompt feedback;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs can be shown
        // over it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Adds the accelerometer that the first test fetches with getDefaultSensor and that start
        // listens to; the listener list is checked empty after stop.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        session = new Session();
        // The provider hands back the same activity the prompt is built with, so dialogs and
        // started intents land on one shadow.
        feedback = new FeedbackPrompt(new com.lanviza.a.ActivityProvider() {
            public Activity getActivity() { return activity; }
        }, session, activity, sensorManager);
    }

    /**
     * Idling the main looper after the click lets posted work, such as dismissing the dialog or
     * starting an activity, run before the caller's asserts.
     */
    private AlertDialog click(int button) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return prompt;
    }

    @Test
    public void shakeShowsPromptAndYesOpensFeedbackScreenOrUrl() {
        // Registers the sensor listener that the next two readings reach.
        feedback.start();
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A reading at 1 g is no shake; about 3 g is.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.8f}).setTimestamp(1000000000L).build());
        // The first reading has magnitude 9.8 (0, 0, 9.8), about 1 g, so no dialog exists yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Magnitude is sqrt(25² + 12² + 9.8²) = sqrt(865.04), about 29.4, about 3 g. The
        // timestamps are one second apart, in nanoseconds.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{25f, 12f, 9.8f}).setTimestamp(2000000000L).build());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Prompt shown: " + prompt.isShowing() + "\n  title:   " + shadowOf(prompt).getTitle()
                + "\n  message: " + shadowOf(prompt).getMessage() + "\n  buttons: " + prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + " / " + prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertTrue(prompt.isShowing());
        assertEquals(Strings.PROMPT_TITLE, shadowOf(prompt).getTitle().toString());
        assertEquals(Strings.PROMPT_MESSAGE, shadowOf(prompt).getMessage().toString());

        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(prompt.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Defaults to -1 so a missing extra fails the lookup that follows.
        int id = intent.getIntExtra(Strings.EXTRA_FEEDBACK_ID, -1);
        System.out.println("Yes opened: " + intent.getComponent().getClassName() + " with " + Strings.EXTRA_FEEDBACK_ID + "=" + id);
        assertEquals(ProvideFeedbackActivity.class.getName(), intent.getComponent().getClassName());
        // The id in the intent keys this prompt's entry in the pending map, which holds the screen
        // name at the time of the shake.
        assertEquals("HomeActivity", PendingFeedback.getInstance().pending.get(id).get(Strings.KEY_SCREEN_NAME));

        // The feedback screen sends the text with the pending data, which it takes.
        ActivityController<ProvideFeedbackActivity> screen = Robolectric.buildActivity(ProvideFeedbackActivity.class, intent).setup();
        // The flag is read while the controller still holds the screen in the resumed state.
        assertTrue(ProvideFeedbackActivity.inForeground);
        ((EditText) screen.get().findViewById(com.renlenix.combatespaceko.R.id.lanviza_feedback_text)).setText("Buen juego");
        screen.get().findViewById(com.renlenix.combatespaceko.R.id.lanviza_feedback_send).performClick();
        screen.pause().stop().destroy();
        // Sending takes the entry, so the id no longer finds anything after the screen is gone.
        assertNull(PendingFeedback.getInstance().pending.get(id));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Constants.TAG);
        // The last line under the library's tag is taken to be the send, and each expected part is
        // searched for in it.
        String sent = logs.get(logs.size() - 1).msg;
        System.out.println("Send logged: " + sent);
        for (String part : new String[]{"Buen juego", "sessionId=session-1", "sessionToken=token-1", "screenName=HomeActivity", "timestamp=", "attributes={level=3}"}) {
            assertTrue(sent, sent.contains(part));
        }

        // With a URL in FeedbackOptions, Yes opens it with the session's details.
        feedback.setFeedbackOptions(new FeedbackOptions("http://localhost:8765/feedback"));
        // show opens the prompt directly, without a shake.
        feedback.show();
        click(AlertDialog.BUTTON_POSITIVE);
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        System.out.println("Yes opened: " + uri);
        assertEquals("/feedback", uri.getPath());
        assertEquals("corr-42", uri.getQueryParameter("correlationId"));
        assertEquals("HomeActivity", uri.getQueryParameter("screenName"));
        // The timestamp is in seconds since the session started; 60 is expected, and 30 either way
        // is allowed for slow runs.
        assertEquals(60f, Float.parseFloat(uri.getQueryParameter("timestamp")), 30f);
        assertNotNull(uri.getQueryParameter("sessionUrl"));
        feedback.stop();
        // stop must unregister every listener that start added.
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
    }

    @Test
    public void noAndCancelDropPendingDataAndAFourthPromptIsNotShown() {
        // Each of three prompts is closed, by No twice and by cancel the third time, and each
        // close must remove exactly one pending entry.
        for (int shown = 1; shown <= 3; shown++) {
            feedback.show();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            // The count taken while the prompt is open is the baseline for the single removal
            // asserted below.
            int pending = PendingFeedback.getInstance().pending.size();
            if (shown < 3) {
                click(AlertDialog.BUTTON_NEGATIVE);
            } else {
                prompt.cancel();
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(prompt.isShowing());
            assertEquals(pending - 1, PendingFeedback.getInstance().pending.size());
        }
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        feedback.show();
        // The latest dialog is still the third one, so the fourth show built no dialog.
        assertSame(third, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutTheFeedbackScreenInTheManifestNothingIsShown() {
        // The component is removed before the new prompt is built, so the prompt sees the feedback
        // screen as missing.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, ProvideFeedbackActivity.class));
        FeedbackPrompt unavailable = new FeedbackPrompt(new com.lanviza.a.ActivityProvider() {
            public Activity getActivity() { return activity; }
        }, session, activity, sensorManager);
        unavailable.show();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withNoConnectionTheMessageSaysSo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is read as no connection.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        feedback.show();
        assertEquals("There is no internet connection.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Closes this prompt before the next show.
        click(AlertDialog.BUTTON_POSITIVE);

        // A session that did not start asks for a restart instead.
        session.running = false;
        feedback.show();
        // Only part of the message is matched: the word "restart".
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("restart"));
    }
}
