/*
 * Start screen for the gesture password, with its back and right header buttons hidden. One action
 * opens GestureVerifyActivity with intent_key true and closes this screen; the other goes to
 * MainGroupActivity with tab value "0". The Back key is swallowed, so the user must pick one of
 * the two.
 */
package com.talsaria.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * 手势密码开始界面
 */
public class GestureStartActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不显示返回和右边
        setLeftButtonVisibility(false);
        setRightButtonVisibility(false);

    }

    // 手势密码
    public void gestureStart(View v) {
        Intent i = new Intent(this, GestureVerifyActivity.class);
        i.putExtra("intent_key", true);
        startActivity(i);
        finish();
    }

    // 进入主界面
    public void getureStartToMain(View v) {
        Intent i = new Intent(this, MainGroupActivity.class);
        i.putExtra(MainGroupActivity.TAG, "0");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true without calling super, which consumes the key.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;

            default: {
                flag = super.onKeyDown(keyCode, event);
                break;
            }

        }
        return flag;
    }

}
