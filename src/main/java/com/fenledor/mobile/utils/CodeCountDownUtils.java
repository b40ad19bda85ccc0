/*
 * While a CountDownTimer runs, the button is disabled and shows the remaining seconds; when it
 * ends, the original text and enabled state come back.
 */
package com.fenledor.mobile.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class CodeCountDownUtils extends CountDownTimer {
    private final Button mButton;
    private final CharSequence mText;

    public CodeCountDownUtils(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        // The label is captured once at construction, so onFinish restores the text the button had
        // then.
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division truncates, so 59,500 ms left shows "59秒".
        mButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mText);
    }
}
