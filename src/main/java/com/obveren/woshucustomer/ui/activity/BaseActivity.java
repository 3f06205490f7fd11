/*
 * Base for every screen. onCreate inflates a shared frame with a toolbar, places the subclass
 * layout into its content area, wires the navigation button to finish, opens the login preferences
 * and registers with ActivityTask. Subclasses must call super.onCreate before finding their own
 * views, since those views exist only after the inflate.
 */
package com.obveren.woshucustomer.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.app.ActivityTask;
import com.obveren.woshucustomer.config.ConstantValues;

/**
 * 所有页面的基类：顶部Toolbar（居中标题、右侧菜单图片），下方放入setLayoutId()的布局
 */
public abstract class BaseActivity extends Activity {
    /**
     * Opened in onCreate and null before then, so getToken and isLogined must not run earlier.
     */
    protected SharedPreferences sharedPreferences;

    // 店铺图片的加载选项
    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.mipmap.ic_shop_default_normal)
            .showImageForEmptyUri(R.mipmap.ic_shop_default_normal)
            .showImageOnFail(R.mipmap.ic_shop_default_normal)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarRightMenu;

    /**
     * 页面自己的布局
     */
    protected abstract int setLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarRightMenu = (ImageView) findViewById(R.id.toolbar_right_menu);
        FrameLayout content = (FrameLayout) findViewById(R.id.base_content);
        // setLayoutId is called here, during super.onCreate, so it must not depend on fields the
        // subclass sets later.
        getLayoutInflater().inflate(setLayoutId(), content, true);
        // 默认点击返回按钮关闭当前页面
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
        sharedPreferences = getSharedPreferences(ConstantValues.LOGIN_FILE_NAME, Context.MODE_MULTI_PROCESS);
        ActivityTask.addActivity(this);
    }

    @Override
    public void finish() {
        // Removing here as well as in onDestroy stops a finishing activity from being picked as
        // the current one before it is destroyed; the later removal then finds nothing.
        ActivityTask.removeActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Covers activities destroyed without finish, such as by the system.
        ActivityTask.removeActivity(this);
        super.onDestroy();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 设置了标题的页面才显示Toolbar
     */
    public void setToolbarTitle(String title) {
        // The toolbar is made visible only here, so a screen that never sets a title keeps the
        // visibility the base layout gives it.
        toolbar.setVisibility(View.VISIBLE);
        toolbarTitle.setText(title);
    }

    public void setToolbarTitleTextColor(int color) {
        toolbarTitle.setTextColor(color);
    }

    public void showRightMenu() {
        toolbarRightMenu.setVisibility(View.VISIBLE);
    }

    public ImageView getToolbarRightMenu() {
        return toolbarRightMenu;
    }

    public String getToken() {
        // Empty string when no token is stored.
        return sharedPreferences.getString(ConstantValues.TOKEN_VALUE, "");
    }

    public boolean isLogined() {
        // False until a login state is written.
        return sharedPreferences.getBoolean(ConstantValues.LOGIN_STATE, false);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void finishCurrentActivity() {
        finish();
    }

    public void finishAllActivity() {
        ActivityTask.finishAllActivity();
    }
}
