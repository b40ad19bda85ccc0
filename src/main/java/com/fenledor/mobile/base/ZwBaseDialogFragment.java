/*
 * Base for the SDK dialogs. Each subclass names a layout and binds its own views, while
 * onCreateView removes the title bar, inflates that layout by name through ZwUtils.addRInfo, and
 * then calls initView on the result.
 */
package com.fenledor.mobile.base;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenledor.mobile.utils.ZwUtils;

public abstract class ZwBaseDialogFragment extends DialogFragment {

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be requested before the dialog's content is set, and onCreateView runs before that
        // happens.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ZwUtils.addRInfo("layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }
}
