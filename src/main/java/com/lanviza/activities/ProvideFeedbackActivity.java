package com.lanviza.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanviza.Constants;
import com.lanviza.PendingFeedback;
import com.lanviza.Strings;
import com.renlenix.combatespaceko.R;

import java.util.HashMap;

/**
 * The built-in feedback screen for the pending feedback id under the Strings.EXTRA_FEEDBACK_ID
 * extra. Sending takes the pending data of that id (session, screen, timestamp, attributes) with
 * the text; with no feedback service here, the log line carries both.
 */
public class ProvideFeedbackActivity extends Activity {

    /**
     * True while this screen is in the foreground, so FeedbackPrompt shows no prompt over it.
     */
    public static boolean inForeground = false;

    private int feedbackId;

    private EditText feedbackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanviza_provide_feedback);

        feedbackId = getIntent().getIntExtra(Strings.EXTRA_FEEDBACK_ID, -1);
        feedbackText = (EditText) findViewById(R.id.lanviza_feedback_text);
        Button send = (Button) findViewById(R.id.lanviza_feedback_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> data = PendingFeedback.getInstance().remove(feedbackId);
                Log.i(Constants.TAG, "Feedback " + feedbackId + " sent: " + feedbackText.getText().toString() + " " + data);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
    }
}
