/*
 * Tells the user their login credentials were rejected, using a fixed layout in a dialog with one
 * accept button that dismisses it. newInstance passes an empty argument bundle, and onCreate reads
 * an "email" entry from it.
 */
package com.renlenix.combatespaceko.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;

public class InvalidCredentialsDialog extends DialogFragment {

    private final static String TAG = InvalidCredentialsDialog.class.getSimpleName();

    private MyApplication myApplication;
    private TextView mensaje;
    private String email;


    public static InvalidCredentialsDialog newInstance()
    {
        InvalidCredentialsDialog frag = new InvalidCredentialsDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the bundle from newInstance there is no "email" key, so email is left null.
        if (getArguments() != null) {

            email = getArguments().getString("email");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        myApplication = (MyApplication) getActivity().getApplicationContext();
        View alertView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_invalid_credentials, null);

        // The accept button comes from the inflated layout, not from AlertDialog.Builder, so its
        // handler decides what closing does.
        Button aceptarButton = (Button) alertView.findViewById(R.id.aceptar_button);

        //OnClick Listener
        aceptarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The builder gets only this view, so the title and buttons all come from the layout.
        alert.setView(alertView);

        return alert.create();

    }
}
