/*
 * Guide screen whose two buttons open the login and registration screens. It does not finish
 * itself, so it stays underneath them and returning from either lands back here.
 */
package com.obveren.woshucustomer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.ui.activity.user.LoginActivity;
import com.obveren.woshucustomer.ui.activity.user.RegisterActivity;

/**
 * 引导页：未登录时的首页，进入登录或注册
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int setLayoutId() {
        return R.layout.guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These button ids come from the guide layout, which exists only after super.onCreate has
        // inflated it into the base frame.
        findViewById(R.id.btn_guide_login).setOnClickListener(this);
        findViewById(R.id.btn_guide_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_guide_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }
}
