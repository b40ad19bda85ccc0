/*
 * Reuses the web page activity for payment pages by copying pay_url into url before the parent
 * reads it.
 */
package com.fenledor.mobile.activity;

import android.os.Bundle;

public class ZwWebPayActivity extends ZwCommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, because the parent loads the url extra there.
        getIntent().putExtra("url", getIntent().getStringExtra("pay_url"));
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }
}
