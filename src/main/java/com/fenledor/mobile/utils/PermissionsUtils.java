/*
 * Requests the runtime permissions not yet granted and runs a callback afterwards.
 * checkPermissions stores the callback, and the activity must forward its
 * onRequestPermissionsResult here for the callback to run. Only one pending callback is kept.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    private static PermissionsUtils instance;
    private static final int REQUEST_CODE = 100;

    private Runnable mCallback;

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public void checkPermissions(Activity activity, String[] permissions, Runnable callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When every permission is already granted, or the array is empty, the callback runs at
        // once on the calling thread.
        if (denied.isEmpty()) {
            callback.run();
        } else {
            // A second call before the result arrives replaces the stored callback.
            mCallback = callback;
            activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The callback runs whether the user granted or denied; grantResults is not read. Clearing
        // mCallback first means a repeated result with the same code runs nothing.
        if (requestCode == REQUEST_CODE && mCallback != null) {
            Runnable callback = mCallback;
            mCallback = null;
            callback.run();
        }
    }
}
