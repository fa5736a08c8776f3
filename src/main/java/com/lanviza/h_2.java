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

import com.lanviza.a.b;
import com.lanviza.activities.ProvideFeedbackActivity;
import com.lanviza.p.j;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Shows a feedback prompt when f() runs from the k_2 callback n or from a(). At most k prompts are
 * counted.
 */
public class h_2 {

    /**
     * Upper bound for l. Once l reaches 3, f() shows nothing until b() lowers the count.
     */
    private static final int k = 3;

    private static final String a = "There is no internet connection.";

    private static final String b_3 = "Could not connect. Please check your internet connection and restart the app.";

    private int l = 0;

    private AlertDialog g;

    private b j_3;

    private com.lanviza.a.a e;

    private final SensorManager c;

    private k_2 f;

    private float i;

    private Integer h;

    private FeedbackOptions d_3;

    /**
     * Serializes f(), so that g, h and l are checked and updated as one step.
     */
    private final Object m = new Object();

    private k_2.a n = new k_2.a() {


        public void a() {
            f();
        }

    };

    private DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
        // Declining hands the pending id h to b_2 and clears it, so the next prompt builds fresh
        // session data.
        public void onClick(DialogInterface dialog, int whichButton) {
            com.lanviza.p.d.a(h_2.this.g);
            h_2.this.g = null;
            b_2.a()
                    .b(h);
            h = null;
        }
    };

    private DialogInterface.OnCancelListener p = new DialogInterface.OnCancelListener() {
        // Same cleanup as the No button, without dismissing.
        public void onCancel(DialogInterface dialog) {
            h_2.this.g = null;
            b_2.a()
                    .b(h);
            h = null;
        }
    };

    public h_2(b activityProvider, com.lanviza.a.a session, Context context, SensorManager sensorManager) {
        this.j_3 = activityProvider;
        this.c = sensorManager;

        // f, n's registration and e are set only when ProvideFeedbackActivity is declared.
        if (!j.a(context, ProvideFeedbackActivity.class)) {
            Log.w(e_2.a,
                    "ProvideFeedbackActivity is not listed in your Manifest, Feedback will not be available. Please add <activity android:name=\"com.lanviza.activities.ProvideFeedbackActivity\"/>");
        } else {
            f = new k_2();
            f.a(n);
            this.e = session;
        }
    }

    private void f() {
        synchronized (m) {

            if (l < k) {

                Activity activity = j_3.a();
                if (activity == null) {
                    Log.w(e_2.a, "onShake failed, can't find Activity");
                } else {

                    // Skips when a prompt is already open or ProvideFeedbackActivity.f is set. l
                    // counts only prompts actually shown.
                    if (null == g && !ProvideFeedbackActivity.f) {
                        l++;
                        if (e.f() && com.lanviza.k.b.d()) {
                            // Session data is built once per pending id, so a reshown prompt
                            // reuses h and i.
                            if (null == h) {
                                // Elapsed seconds since e.g(): a difference of 12500 ms gives
                                // 12.5f.
                                i = (System.currentTimeMillis() - e.g()) / 1000f;
                                HashMap<String, Object> sessionData = new HashMap<String, Object>(7);
                                sessionData.put(l_2.G, e.c().a());
                                sessionData.put(l_2.E, i);
                                sessionData.put(l_2.F, d_3);
                                sessionData.put(l_2.L, new com.lanviza.k.d(e.l()));
                                sessionData.put(l_2.I, e.k());
                                sessionData.put(l_2.J, e.c().g());

                                h = b_2.a()
                                        .a(sessionData);
                            }

                            Log.d(e_2.a, l_2.M);

                            AlertDialog.Builder builder = com.lanviza.p.d.a(activity);

                            builder.setTitle(l_2.C);
                            builder.setMessage(l_2.D);
                            builder.setCancelable(false);
                            builder.setIcon(android.R.drawable.ic_dialog_info);
                            builder.setOnCancelListener(p);
                            // The Yes handler captures h and i now, so later changes to those
                            // fields don't affect this dialog.
                            builder.setPositiveButton("Yes", new a(h, i));
                            builder.setNegativeButton("No", o);

                            g = builder.create();
                            g.show();
                        } else {
                            // Picks the first text when e.f() is true and the restart text
                            // otherwise.
                            String message = e.f() ? a : b_3;
                            Log.d(e_2.a, l_2.M + ": " + message);

                            AlertDialog.Builder builder = com.lanviza.p.d.a(activity);
                            builder.setIcon(android.R.drawable.ic_dialog_info);
                            builder.setTitle(l_2.C);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int button1) {
                                    com.lanviza.p.d.a(h_2.this.g);
                                    h_2.this.g = null;
                                }
                            });

                            g = builder.create();
                            g.show();
                        }
                    }
                }
            }
        }
    }

    public void a() {
        // Without ProvideFeedbackActivity there is no session e and no feedback to offer.
        if (f != null) {
            n.a();
        }
    }

    /**
     * dismiss dialog and reduce count of prompts
     */
    public void b() {
        // l is lowered only when a prompt exists, so calling b() without one leaves the count
        // unchanged.
        if (null != g) {
            l--;
            com.lanviza.p.d.a(g);
        }
    }

    /**
     * Reshow the dialog prompt
     */
    public void c() {
        // Clearing g first lets f() pass its null check. The reshown prompt still counts toward k.
        if (null != g) {
            g = null;
            f();
        }
    }

    private void a(int id, float timestamp) {
        Activity activity = j_3.a();
        if (null == activity) {
            Log.w(e_2.a, "openProvideFeedback failed, can't find Activity");
        } else {
            Intent intent;

            // With a URL from d_3.d(), a view intent opens it with session details as query
            // parameters. Otherwise the built-in activity receives the id.
            if (d_3 != null && d_3.d() != null) {
                Uri uri = a(activity, d_3.d(), timestamp);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                intent = new Intent(activity, ProvideFeedbackActivity.class);
                intent.putExtra(l_2.K, id);
            }
            activity.startActivity(intent);

            // Clearing h makes the next prompt request a new id.
            h = null; // reset pendingId
        }
    }

    private Uri a(Context context, String url, float timestamp) {
        String sessionUrl = null;
        // If encoding fails, sessionUrl stays null and the parameter is omitted.
        try {
            sessionUrl = URLEncoder.encode(e.c().e(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();

        a(builder, "sessionUrl", sessionUrl);
        a(builder, "timestamp", String.valueOf(timestamp));
        a(builder, "correlationId", e.i());
        a(builder, "email", e.j());
        a(builder, "platform", "android");
        a(builder, "packageName", com.lanviza.p.j.e(context));
        a(builder, "versionName", com.lanviza.p.j.c(context));
        a(builder, "versionCode", String.valueOf(com.lanviza.p.j.b(context)));
        a(builder, "screenName", e.k());

        return builder.build();
    }

    /**
     * Null values are left out rather than sent as empty parameters.
     */
    private Uri.Builder a(Uri.Builder builder, String name, String value) {
        if (value != null) {
            builder.appendQueryParameter(name, value);
        }
        return builder;
    }

    /**
     * Must be paired with e() so the listener is removed. Both use the default accelerometer.
     */
    public void d() {
        c.registerListener(f, c.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void e() {
        c.unregisterListener(f, c.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    public void a(FeedbackOptions feedbackOptions) {

        this.d_3 = feedbackOptions;
    }

    /**
     * Yes handler: dismisses, clears g, then opens feedback with the id and the elapsed seconds
     * captured when the prompt was built.
     */
    private class a implements DialogInterface.OnClickListener {

        private final int b;
        private final float c;

        public a(int id, float elapsed) {
            this.b = id;
            this.c = elapsed;
        }

        public void onClick(DialogInterface dialog, int which) {
            com.lanviza.p.d.a(h_2.this.g);
            h_2.this.g = null;
            a(b, c);
        }
    }
}
