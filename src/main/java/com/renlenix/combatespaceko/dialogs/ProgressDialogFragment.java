package com.renlenix.combatespaceko.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renlenix.combatespaceko.R;

/**
 * Spinner with a message, shown while a request runs. It cannot be cancelled by the user: the
 * screen that shows it dismisses it when the answer arrives.
 */
public class ProgressDialogFragment extends DialogFragment {

    private final static String TAG = ProgressDialogFragment.class.getSimpleName();

    private String title;
    private String message;


    public static ProgressDialogFragment newInstance(String title, String message)
    {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
        }
        // Neither back nor a touch outside closes it.
        setCancelable(false);
    }

    /**
     * An empty title shows no title bar.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View alertView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_progress, null);

        TextView messageTextView = (TextView) alertView.findViewById(R.id.progress_message);
        messageTextView.setText(message);

        if (!TextUtils.isEmpty(title)) {
            alert.setTitle(title);
        }
        alert.setView(alertView);

        return alert.create();

    }
}
