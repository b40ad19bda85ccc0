/*
 * Shows the agreement layout and dismisses itself when its close view is tapped.
 */
package com.fenledor.mobile.dialog;

import android.view.View;

import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwAgreementDialog extends ZwBaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "fenledor_dialog_agreement";
    }

    @Override
    public void initView(View view) {
        // findViewById returns null when the layout lacks this id, so the layout and this id name
        // have to stay in step.
        view.findViewById(ZwUtils.addRInfo("id", "fenledor_agreement_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
