/*
 * Shows a fixed error message from its layout in a dialog whose accept button dismisses it.
 * newInstance attaches an empty argument bundle, and onCreate looks up an "email" entry in it.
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

public class GeneralErrorDialog extends DialogFragment {

    private final static String TAG = GeneralErrorDialog.class.getSimpleName();

    private MyApplication myApplication;
    private TextView mensaje;
    private String email;


    public static GeneralErrorDialog newInstance()
    {
        GeneralErrorDialog frag = new GeneralErrorDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance puts no "email" key, so email stays null unless the arguments are replaced
        // before creation.
        if (getArguments() != null) {

            email = getArguments().getString("email");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        myApplication = (MyApplication) getActivity().getApplicationContext();
        View alertView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_general_error, null);

        // The button lives in the inflated layout, so the builder gets no positive or negative
        // buttons of its own.
        Button aceptarButton = (Button) alertView.findViewById(R.id.aceptar_button);

        //OnClick Listener
        aceptarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With only a custom view set, closing depends on this button or on the dialog being
        // cancelled by back or an outside touch.
        alert.setView(alertView);

        return alert.create();

    }
}
