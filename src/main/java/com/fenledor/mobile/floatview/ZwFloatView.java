/*
 * Singleton that places one menu button over an activity's content view. Tapping the button opens
 * a two-item list, which adds either the modify-password dialog fragment or the service dialog
 * fragment. Both starting and destroying remove the current button first, so at most one button is
 * attached.
 */
package com.fenledor.mobile.floatview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fenledor.mobile.dialog.ZwModifyPasswordDialog;
import com.fenledor.mobile.dialog.ZwServiceDialog;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwFloatView {
    private static ZwFloatView instance;

    private Button mFloatView;

    public static ZwFloatView getInstance() {
        if (instance == null) {
            instance = new ZwFloatView();
        }
        return instance;
    }

    /**
     * Removes any earlier button first, so calling this again, even from another activity, moves
     * the button rather than adding a second one.
     */
    public void startFloatView(final Activity activity) {
        onDestroyFloatView();
        mFloatView = new Button(activity);
        mFloatView.setId(ZwUtils.addRInfo("id", "fenledor_float_view"));
        mFloatView.setText("菜单");
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(activity);
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mFloatView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void showMenu(final Activity activity) {
        new AlertDialog.Builder(activity).setItems(new String[]{"修改密码", "联系客服"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                // which is the tapped index. Index 0 opens the modify-password dialog and pushes
                // it on the back stack; any other index opens the service dialog without a
                // back-stack entry.
                if (which == 0) {
                    transaction.add(new ZwModifyPasswordDialog(), "ZwModifyPasswordDialog");
                    transaction.addToBackStack(null);
                } else {
                    transaction.add(new ZwServiceDialog(), "ZwServiceDialog");
                }
                // commitAllowingStateLoss avoids an exception if the activity saved its state
                // while the list was open.
                transaction.commitAllowingStateLoss();
            }
        }).show();
    }

    public void onDestroyFloatView() {
        // Also works when no button exists or the button was never attached, and the reference is
        // cleared in every case.
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }
}
