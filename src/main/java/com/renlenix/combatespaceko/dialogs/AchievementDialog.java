/*
 * Shows an achievement in a full-screen dialog. newInstance stores a drawable resource id and a
 * description in the fragment arguments, and onCreate reads them back. onCreateDialog loads the
 * image with Picasso into a custom layout and sets the text. onStart stretches the window and
 * tints its background. Tapping the close image dismisses the dialog, and the pending flag is only
 * stored and returned for callers.
 */
package com.renlenix.combatespaceko.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.squareup.picasso.Picasso;

public class AchievementDialog extends DialogFragment {

    private final static String TAG = AchievementDialog.class.getSimpleName();

    private MyApplication myApplication;

    private int photo;
    private String description;
    private boolean pending;

    /**
     * The values travel in the arguments Bundle rather than in fields, so they are read again in
     * onCreate when the system recreates the fragment.
     */
    public static AchievementDialog newInstance(int photo, String description)
    {
        AchievementDialog frag = new AchievementDialog();
        Bundle args = new Bundle();
        args.putInt("photo", photo);
        args.putString("description", description);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            Bundle args = getArguments();
            // A missing key gives 0 for photo and null for description.
            photo = args.getInt("photo");
            description = args.getString("description");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        myApplication = (MyApplication) getActivity().getApplicationContext();
        View alertView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_achievement, null);

        //poner textos
        ImageView exitImageView = (ImageView) alertView.findViewById(R.id.exit_image_view);
        ImageView achievementImageView = (ImageView) alertView.findViewById(R.id.achievement_image_view);

        // photo is a resource id, so Picasso's int overload loads from the app's resources and not
        // from a URL.
        Picasso.with(getActivity()).load(photo).into(achievementImageView);

        TextView text = (TextView) alertView.findViewById(R.id.text);
        text.setText(description);

        exitImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        alert.setView(alertView);

        return alert.create();

    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is non-null here because onCreateDialog has already run. Setting the size to
        // match the parent on both axes makes the dialog cover the screen.
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // The overlay colour fills the whole stretched window in place of the default dialog
        // frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorBlackOverlay)));
    }

    /**
     * The dialog's own code never sets or reads this flag; it only holds what a caller sets.
     */
    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
