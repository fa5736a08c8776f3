/*
 * Builds a modal dialog as a support DialogFragment. newInstance gives it an empty argument
 * bundle, and onCreateDialog inflates the layout into a platform AlertDialog whose own button
 * closes it.
 */
package com.renlenix.combatespaceko.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.renlenix.combatespaceko.R;

/**
 * A few words about the app, from the settings screen. The layout supplies all of the text; the
 * button only dismisses.
 */
public class AboutUsDialog extends DialogFragment {

    private final static String TAG = AboutUsDialog.class.getSimpleName();


    public static AboutUsDialog newInstance()
    {
        AboutUsDialog frag = new AboutUsDialog();
        // The bundle is empty, but setArguments still makes getArguments() non-null.
        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // The parent is null because the AlertDialog takes the view through setView. getActivity()
        // is only non-null while the fragment is attached.
        View alertView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_about_us, null);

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
