/*
 * Shows the splash layout for two seconds, then opens MainActivity when isLogined() is true and
 * GuideActivity otherwise. At the same time it asks the server for the latest app version and
 * saves the version name, download URL and inner version code to a shared preferences file. The
 * timer and the request are independent: navigation never waits for the version reply, and a reply
 * that arrives after the switch still writes its values. onDestroy cancels the pending message so
 * that no navigation fires from a destroyed screen.
 */
package com.obveren.woshucustomer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.dao.VersionDao;
import com.obveren.woshucustomer.javabean.VersionCodeInfo;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

/**
 * 闪屏页面
 */
public class SplashActivity extends BaseActivity {
    /**
     * Turns the raw version response string into a VersionCodeInfo.
     */
    private VersionDao versionDao = new VersionDao();
    /**
     * Acts only on what == 1, the delayed message posted in onCreate; both branches finish this
     * screen so that the back key does not return to the splash.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (isLogined()) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finishCurrentActivity();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                        startActivity(intent);
                        finishCurrentActivity();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        HttpCommonUtils.httpPut(this,
                ConstURL.HOME_VERSION, new Object(), "版本号", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                // The success payload is cast to String, so the listener must deliver the raw
                // response text.
                VersionCodeInfo codeInfo = versionDao.getVersionCode((String) obj);
                String versionCode = codeInfo.getNumber();
                String downloadUrl = codeInfo.getUrl();
                int appInnerCode = codeInfo.getCode();
                LoggerUtils.out("网络获取的版本号为：" + appInnerCode);
                // commit writes synchronously, so the three values are saved before this callback
                // returns.
                SharedPreferences config = getSharedPreferences(ConstantValues.APP_DOWNLOAD_FILE,
                        Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = config.edit();
                editor.putString(ConstantValues.APP_VERSION_CODE, versionCode);
                editor.putString(ConstantValues.APP_DOWNLOAD_URL, downloadUrl);
                editor.putInt(ConstantValues.APP_INNER_CODE, appInnerCode);
                editor.commit();
            }

            // Empty and failed replies do nothing, which leaves any version values an earlier
            // launch stored.
            @Override
            public void requestEmpty(String message, String action) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {

            }
        });
        // 2000 ms is how long the splash stays on screen; message 1 selects the navigation branch
        // in mHandler.
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    protected void onDestroy() {
        // Without this, the delayed message would still start a new activity after the user has
        // left the splash.
        mHandler.removeMessages(1);
        super.onDestroy();
    }


}
