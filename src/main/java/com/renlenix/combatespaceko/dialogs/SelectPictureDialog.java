/*
 * Lets the user take a new photo or pick one from the gallery. Either choice starts an activity on
 * the target fragment, with request code 100 or 200, so the result reaches that fragment's
 * onActivityResult, and then the dialog dismisses itself. The caller must set a target fragment
 * before showing the dialog. For the camera, a timestamped file path under the public Pictures
 * folder is prepared and its Uri is kept on MyApplication, where the result handler can find the
 * photo.
 */
package com.renlenix.combatespaceko.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.util.Permissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectPictureDialog extends DialogFragment {

    private final static String TAG = SelectPictureDialog.class.getSimpleName();

    MyApplication myApplication;

    /**
     * The receiving fragment must compare result codes against these same values, 100 for the
     * camera and 200 for the gallery.
     */
    private final static int TAKE_PHOTO = 100;
    private final static int SELECT_PHOTO = 200;


    public static SelectPictureDialog newInstance()
    {
        SelectPictureDialog frag = new SelectPictureDialog();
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
                R.layout.dialog_select_picture, null);

        LinearLayout cameraLayout = (LinearLayout) alertView.findViewById(R.id.take_picture);
        LinearLayout galleryLayout = (LinearLayout) alertView.findViewById(R.id.pick_gallery);

        // The camera is launched only when the camera and storage checks pass. Otherwise this tap
        // ends with a permission request, and the user must tap again after granting it.
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Permissions permissions = new Permissions(getActivity());

                // A missing camera permission is requested but does not stop the checks, so a tap
                // lacking both permissions fires both requests.
                if(!permissions.checkPermissionForCamera()){
                    permissions.requestPermissionForCamera();
                }
                if(!permissions.checkPermissionForExternalStorage()){
                    permissions.requestPermissionForExternalStorage();
                }
                else if(permissions.checkPermissionForCamera()) {
                    Intent takePictureEditProfile = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri fileUri = Uri.fromFile(getOutputMediaFile());
                    // The Uri is kept on MyApplication because, when EXTRA_OUTPUT is set, the
                    // camera writes the photo to that file instead of returning it in the result.
                    myApplication.setPhotoUri(fileUri);
                    takePictureEditProfile.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // Starting from the target fragment rather than this dialog sends the result
                    // to that fragment, which outlives the dismissed dialog.
                    getTargetFragment().startActivityForResult(takePictureEditProfile, TAKE_PHOTO);
                    dismiss();
                }
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selectPhotoEditProfile = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                selectPhotoEditProfile.setType("image/*");
                // A fresh output file is also prepared for the gallery pick, but it is not stored
                // on MyApplication. Without storage permission its folder can't be made, and the
                // pick goes without it.
                File mediaFile = getOutputMediaFile();
                if (mediaFile != null) {
                    Uri fileURI = Uri.fromFile(mediaFile);
                    selectPhotoEditProfile.putExtra(MediaStore.EXTRA_OUTPUT, fileURI);
                }
                getTargetFragment().startActivityForResult(selectPhotoEditProfile, SELECT_PHOTO);
                dismiss();
            }
        });

        alert.setView(alertView);
        return alert.create();

    }

    /**
     * Builds a path only and does not create the file; the camera app or other receiver writes it.
     * The name follows IMG_yyyyMMdd_HHmmss.jpg in the default locale, so two calls in the same
     * second give the same path.
     */
    private static File getOutputMediaFile(){

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Combate Space");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // The exists check comes first because mkdirs also returns false when the folder is
            // already there. Here false means creation failed, and the method returns null.
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;

        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");
        return mediaFile;

    }
}
