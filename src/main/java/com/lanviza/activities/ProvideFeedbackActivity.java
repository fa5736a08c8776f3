package com.lanviza.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanviza.b_2;
import com.lanviza.e_2;
import com.lanviza.l_2;
import com.renlenix.combatespaceko.R;

import java.util.HashMap;

/**
 * The built-in feedback screen for the pending feedback id under the l_2.K extra. Sending takes
 * the pending data of that id (session, screen, timestamp, attributes) with the text; with no
 * feedback service here, the log line carries both.
 */
public class ProvideFeedbackActivity extends Activity {

    /**
     * True while this screen is in the foreground, so h_2 shows no prompt over it.
     */
    public static boolean f = false;

    private int a;

    private EditText b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanviza_provide_feedback);

        a = getIntent().getIntExtra(l_2.K, -1);
        b = (EditText) findViewById(R.id.lanviza_feedback_text);
        Button send = (Button) findViewById(R.id.lanviza_feedback_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> data = b_2.a().b(a);
                Log.i(e_2.a, "Feedback " + a + " sent: " + b.getText().toString() + " " + data);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        f = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        f = false;
    }
}
