package com.renlenix.combatespaceko.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.renlenix.combatespaceko.R;

/**
 * Told to a user who presses register while his picture is still uploading. Registration has not
 * started; the user closes this and presses register again once the upload is over.
 */
public class UploadingPictureDialog extends DialogFragment {

    private final static String TAG = UploadingPictureDialog.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View alertView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_uploading_picture, null);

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
