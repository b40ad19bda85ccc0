/*
 * Payment dialog: shows the product and price from ZwControlCenter's pay params and lists the
 * current order's pay channels. Picking a channel opens ZwWebPayActivity with a URL built from
 * that channel's pay type, the order id and the ZwBaseInfo game and partner ids. When that
 * activity returns, the dialog asks the server for the order status through PayImplApi.checkOrder,
 * reports through ZwSDK.onResult and dismisses. The close button reports code 11 with "pay close".
 */
package com.fenledor.mobile.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenledor.game.sdk.ZwPayParams;
import com.fenledor.game.sdk.ZwSDK;
import com.fenledor.mobile.activity.ZwWebPayActivity;
import com.fenledor.mobile.adapter.PayAdapter;
import com.fenledor.mobile.base.ZwBaseDialogFragment;
import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.ZwHttpCallback;
import com.fenledor.mobile.net.api.PayImplApi;
import com.fenledor.mobile.net.bean.CheckOrderBean;
import com.fenledor.mobile.net.entity.ZwOrder;
import com.fenledor.mobile.platform.ZwControlCenter;
import com.fenledor.mobile.utils.ZwUtils;

public class ZwStartPayDialog extends ZwBaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView price;
    private ImageView close;
    private TextView desc;
    private ListView mListView;

    private ZwOrder mZwOrder;
    private PayAdapter adapter;

    @Override
    public String getLayoutId() {
        return "fenledor_dialog_pay";
    }

    @Override
    public void initView(View view) {
        ZwPayParams payParams = ZwControlCenter.getInstance().getPayParams();
        mListView = view.findViewById(ZwUtils.addRInfo("id", "fenledor_lv_pay"));
        desc = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_desc"));
        price = view.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_price"));
        close = view.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_pay_close"));
        desc.setText("购买" + payParams.getProductDesc());
        price.setText("充值金额: " + payParams.getPrice() + "元");

        // The order must already be set on ZwControlCenter; the adapter and onItemClick index the
        // same pay_channel list, so a row position maps straight to a channel.
        mZwOrder = ZwControlCenter.getInstance().getOrder();

        adapter = new PayAdapter(getActivity(), mZwOrder.getPay_channel());
        mListView.setAdapter(adapter);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is consumed, so the user leaves only through close or the payment flow.
                    return true;
                } else {
                    return false;
                }
            }
        });
        close.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return, whatever requestCode or resultCode, triggers a server check; checkOrder is
        // asynchronous, so dismiss runs first, and the callback touches only ZwSDK, not views.
        checkOrder();
        dismiss();
    }

    private void checkOrder() {
        PayImplApi.checkOrder(mZwOrder.getOrderid(), new ZwHttpCallback<CheckOrderBean>() {
            @Override
            public void onSuccess(CheckOrderBean data) {
                // Code 200 reports 10 with the paid channel; any other code, or a network failure,
                // reports 11 with the message.
                if (data.getCode() == 200) {
                    ZwSDK.getInstance().onResult(10, data.getData().getChannel());
                } else {
                    ZwSDK.getInstance().onResult(11, data.getMessage());
                }
            }

            @Override
            public void onFailed(String msg) {
                ZwSDK.getInstance().onResult(11, msg);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent(mZwOrder.getPay_channel().get(position).getPaytype());
    }

    private void intent(String name) {
        // The pay type and ids are joined into the query string as they are, without URL encoding.
        String url = "https://sdk.payhost.example/v1/pay/Wap?payment_type=" + name + "&order_id=" + mZwOrder.getOrderid() +
                "&game_pkg=" + ZwBaseInfo.gGame_pkg + "&partner_id=" + ZwBaseInfo.gPartner_id;
        Intent intent = new Intent(getActivity(), ZwWebPayActivity.class);
        intent.putExtra("pay_url", url);
        // onActivityResult does not check request code 123.
        startActivityForResult(intent, 123);
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            ZwSDK.getInstance().onResult(11, "pay close");
            dismiss();
        }
    }
}
