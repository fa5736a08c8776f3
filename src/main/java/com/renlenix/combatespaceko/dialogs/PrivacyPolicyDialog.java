package com.renlenix.combatespaceko.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.renlenix.combatespaceko.R;

/**
 * Shows the privacy policy, from the settings and from the register screen. The layout supplies
 * all of the text; the button only dismisses.
 */
public class PrivacyPolicyDialog extends DialogFragment {

    private final static String TAG = PrivacyPolicyDialog.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View alertView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_privacy_policy, null);

        Button aceptarButton = (Button) alertView.findViewById(R.id.aceptar_button);

        //OnClick Listener
        aceptarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        alert.setView(alertView);

        return alert.create();

    }
}
