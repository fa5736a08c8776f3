/*
 * Checks and requests, for one activity, the camera permission and the external-storage write
 * permission. The check methods answer at once from the current grant state. The request methods
 * only open the system prompt, and its answer reaches the activity later in
 * onRequestPermissionsResult with request code 1 for the camera and 2 for storage.
 */
package com.renlenix.combatespaceko.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * Run-time permission checks and requests for taking a picture: the camera, and the external
 * storage the picture is written to. The answer to a request comes back to the activity.
 */
public class Permissions {

    private static final String TAG = "Permissions";
    /**
     * The two codes differ so the activity can tell which of the two requests is being answered.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    private static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    private Activity activity;

    public Permissions(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForCamera() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Meant to follow a false check; it returns at once without waiting for the user's answer.
     */
    public void requestPermissionForCamera() {
        Log.i(TAG, "Pide permiso de cámara");
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                CAMERA_PERMISSION_REQUEST_CODE);
    }

    public boolean checkPermissionForExternalStorage() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForExternalStorage() {
        Log.i(TAG, "Pide permiso de almacenamiento");
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }
}
