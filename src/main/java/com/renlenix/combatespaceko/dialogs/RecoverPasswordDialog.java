/*
 * Asks for an email in two steps inside one dialog. The first tap on accept hides the email field,
 * shows a confirmation message and hands the typed email to the host activity through OkListener.
 * A second tap dismisses the dialog. onAttach requires the host activity to implement OkListener
 * and fails with ClassCastException if it doesn't.
 */
package com.renlenix.combatespaceko.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;

public class RecoverPasswordDialog extends DialogFragment {

    private final static String TAG = RecoverPasswordDialog.class.getSimpleName();

    private MyApplication myApplication;
    private EditText emailEditText;
    private LinearLayout emailLayout;
    private LinearLayout mensajeLayout;
    /**
     * Set in onAttach, which runs before onCreateDialog, so it is in place by the time the button
     * can be tapped.
     */
    private OkListener okListener;

    public interface OkListener {
        void onOk(String email);
    }

    public static RecoverPasswordDialog newInstance()
    {
        RecoverPasswordDialog frag = new RecoverPasswordDialog();
        Bundle args = new Bundle();
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        myApplication = (MyApplication) getActivity().getApplicationContext();
        View alertView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_password_recovery, null);

        emailLayout = (LinearLayout) alertView.findViewById(R.id.email_layout);
        emailEditText = (EditText) alertView.findViewById(R.id.email_edit_text);
        mensajeLayout = (LinearLayout) alertView.findViewById(R.id.recovery_message_layout);
        Button aceptarButton = (Button) alertView.findViewById(R.id.aceptar_button);

        //OnClick Listener
        aceptarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether emailLayout is visible is the only record of which step the dialog is
                // in.
                if(emailLayout.getVisibility() == View.VISIBLE){
                    emailLayout.setVisibility(View.GONE);
                    mensajeLayout.setVisibility(View.VISIBLE);
                    // The text is passed on as typed, including an empty string; no check is made
                    // here.
                    okListener.onOk(emailEditText.getText().toString());
                }
                else{
                    dismiss();
                }
            }
        });

        alert.setView(alertView);

        return alert.create();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            // The cast ties the dialog to its host activity, so any activity that shows it must
            // implement OkListener.
            okListener = (OkListener) activity;
        }
        catch (ClassCastException cce)
        {
            // The exception is rethrown with the activity's toString in the message, so the crash
            // names the host that failed the cast.
            throw new ClassCastException( activity.toString() + " must implement ShareListener" );
        }
    }



}
