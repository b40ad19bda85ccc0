/*
 * Lists pay channels in a one-line list layout and shows each entry's name.
 */
package com.fenledor.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenledor.mobile.net.entity.ListPay;

import java.util.List;

public class PayAdapter extends ArrayAdapter<ListPay> {

    public PayAdapter(Context context, List<ListPay> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class reuses convertView and returns the TextView of simple_list_item_1. The
        // text is then replaced with getName(), because the default text comes from
        // ListPay.toString().
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
