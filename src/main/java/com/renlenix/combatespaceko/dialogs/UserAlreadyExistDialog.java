/*
 * Shows a dialog telling the user that the given email is already registered, with a single button
 * that closes it. newInstance stores the email in the fragment arguments, onCreate reads it back,
 * and onCreateDialog builds the AlertDialog from an inflated layout whose message is formatted
 * with that email.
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

public class UserAlreadyExistDialog extends DialogFragment {

    private static final String TAG = "UserAlreadyExistDialog";

    private String email;

    private MyApplication myApplication;

    private TextView mensaje;

    /**
     * Keeping the email in the arguments bundle rather than in a field lets it survive the
     * framework recreating the fragment.
     */
    public static UserAlreadyExistDialog newInstance(String email) {
        UserAlreadyExistDialog fragment = new UserAlreadyExistDialog();
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            email = getArguments().getString("email");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        myApplication = (MyApplication) getActivity().getApplicationContext();

        // Inflate the layout
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_already_exist, null);

        mensaje = (TextView) rootView.findViewById(R.id.user_registered_text_view);
        // If the fragment was built without arguments, email is still null here and is passed as
        // is into the formatted string.
        mensaje.setText(getString(R.string.texto_usuario_existe, email));

        Button aceptarButton = (Button) rootView.findViewById(R.id.aceptar_button);
        aceptarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        builder.setView(rootView);
        return builder.create();
    }
}
