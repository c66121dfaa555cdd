package com.jwt.calpol;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

    private MainActivity activity;

    ButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handleButtonClick();
    }
}
