package com.lanviza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;
import java.util.Map;

/**
 * The start of the shake-to-feedback piece: does its caller's part (an activity provider and a
 * session), builds h_2 with the sensor manager, shakes the device and prints what the prompt shows
 * and what Yes opens. Run: mvn -q test -Dtest=FeedbackExample
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackExample {

    /** The caller's session: started a minute ago, with a session on the server. */
    static class ExampleSession implements com.lanviza.a.a {
        boolean running = true;
        final long start = System.currentTimeMillis() - 60000;

        public boolean f() { return running; }
        public long g() { return start; }
        public com.lanviza.a.c c() {
            return new com.lanviza.a.c() {
                public String a() { return "session-1"; }
                public String g() { return "token-1"; }
                public String e() { return "http://localhost:8765/sessions/session-1"; }
            };
        }
        public Map<String, String> l() { return Collections.singletonMap("level", "3"); }
        public String k() { return "HomeActivity"; }
        public String i() { return "corr-42"; }
        public String j() { return "player@example.com"; }
    }

    @Test
    public void run() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);

        h_2 feedback = new h_2(new com.lanviza.a.b() {
            public Activity a() { return activity; }
        }, new ExampleSession(), activity, sensorManager);
        feedback.d();

        // A shake of about 3 g on the accelerometer.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{25f, 12f, 9.8f}).setTimestamp(1000000000L).build());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Prompt shown: " + prompt.isShowing());
        System.out.println("  title:   " + shadowOf(prompt).getTitle());
        System.out.println("  message: " + shadowOf(prompt).getMessage());
        System.out.println("  buttons: " + prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                + " / " + prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("Yes opened: " + started.getComponent().getClassName()
                + " with " + l_2.K + "=" + started.getIntExtra(l_2.K, -1));

        // With a feedback URL, Yes opens the URL with the session's details instead.
        feedback.a(new FeedbackOptions("http://localhost:8765/feedback"));
        feedback.a();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Yes opened: " + shadowOf(activity).getNextStartedActivity().getData());

        feedback.e();
    }
}
