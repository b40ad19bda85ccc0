/*
 * Dialog that only inflates the customer-service layout; initView binds no views or listeners.
 */
package com.fenledor.mobile.dialog;

import android.view.View;

import com.fenledor.mobile.base.ZwBaseDialogFragment;

public class ZwServiceDialog extends ZwBaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "fenledor_dialog_customer_service";
    }

    @Override
    public void initView(View view) {

    }
}
