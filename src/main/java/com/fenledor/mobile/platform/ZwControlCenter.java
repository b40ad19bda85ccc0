/*
 * Holds process-wide SDK state in one lazily created instance: the chosen screen orientation, the
 * current pay parameters and the current order. Other code stores these through the setters and
 * reads them back. The orientation setter turns a small index into an Android orientation
 * constant.
 */
package com.fenledor.mobile.platform;

import android.content.pm.ActivityInfo;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.mobile.net.entity.ZwOrder;

public class ZwControlCenter {
    private static ZwControlCenter instance;
    /**
     * Index table for setScreenOrientation: 0 portrait, 1 landscape, 2 sensor, 3 sensor landscape.
     */
    private static final int[] ORIENTATIONS = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE};

    private int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private ZwPayParams mPayParams;
    private ZwOrder mOrder;

    /**
     * The object is created on the first call, and later calls return that same object.
     */
    public static ZwControlCenter getInstance() {
        if (instance == null) {
            instance = new ZwControlCenter();
        }
        return instance;
    }

    public void setScreenOrientation(int orientation) {
        // Any index outside 0 to 3, for example -1 or 4, falls back to
        // SCREEN_ORIENTATION_UNSPECIFIED, which is also the value before any call.
        mScreenOrientation = orientation >= 0 && orientation < ORIENTATIONS.length ? ORIENTATIONS[orientation]
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public ZwPayParams getPayParams() {
        return mPayParams;
    }

    public void setPayParams(ZwPayParams payParams) {
        mPayParams = payParams;
    }

    public ZwOrder getOrder() {
        return mOrder;
    }

    public void setOrder(ZwOrder order) {
        mOrder = order;
    }
}
