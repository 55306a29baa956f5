package com.fn.www.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Countdown for a "get code" button. While it runs the button is disabled and shows the seconds
 * left; when it ends the button is enabled again. setbutton must be called before start.
 */
public class TimeCountButton extends CountDownTimer {

    private Button button;

    public TimeCountButton(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setbutton(Button button) {
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setEnabled(true);
    }
}
