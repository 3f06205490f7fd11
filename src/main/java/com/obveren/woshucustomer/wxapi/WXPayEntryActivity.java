/*
 * Shows the payment-done screen and receives the WeChat SDK results that are delivered to it by
 * intent. onCreate builds the red toolbar and passes the launching intent to IWXAPI.handleIntent.
 * onNewIntent does the same for later intents, and the SDK then calls back onResp. A payment
 * response with errCode 0 shows the amount held in the static originalmoney and refreshes the
 * user's stored grade over HTTP; -1 and -2 show a toast and close the screen. Leaving by the
 * toolbar arrow or the back key also closes PaySubmitActivity and PayOrderActivity.
 */
package com.obveren.woshucustomer.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.app.ActivityTask;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.resultbean.ResultUserBean;
import com.obveren.woshucustomer.javabean.resultbean.TokenBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.ui.activity.shop.PayOrderActivity;
import com.obveren.woshucustomer.ui.activity.shop.PaySubmitActivity;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Set before paying; a successful result shows it, and null (the process was restarted) shows
     * no amount.
     */
    public static String originalmoney;
    /**
     * Created in onCreate and reused by onNewIntent, so onCreate must have run first.
     */
    private IWXAPI api;
    @InjectView(R.id.pay_done_money)
    public TextView tvPayDoneMoney;

    @Override
    protected int setLayoutId() {
        return R.layout.shop_pay_done;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binds tvPayDoneMoney before handleIntent below can lead to onResp writing into it.
        ButterKnife.inject(this);
        setToolbarTitle("支付成功");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_white);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_red));
        setToolbarTitleTextColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen together with the submit and order pay screens, so going back
                // does not return into the payment flow.
                ActivityTask.finishCurrentActivity();
                ActivityTask.finishActivity(PaySubmitActivity.class);
                ActivityTask.finishActivity(PayOrderActivity.class);
            }
        });

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this payment result, not
        // the one that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: 微信支付的回调类型
        if(baseResp.getType() == 5){
            // Any other errCode matches no case: no toast, no close and no refresh.
            switch (baseResp.errCode){
                case 0:
                    Toast.makeText(this, "支付成功",Toast.LENGTH_SHORT).show();
                    if (originalmoney != null) {
                        // Parsing through Double normalises the text; for example, "12" shows as
                        // ￥12.0 and "12.50" as ￥12.5.
                        tvPayDoneMoney.setText("￥"+Double.parseDouble(originalmoney));
                    }
                    processGrade();//刷新用户资料
                    break;
                case -1:
                    Toast.makeText(this, "支付失败，请重新支付",Toast.LENGTH_SHORT).show();
                    // Failure and cancel close only this screen and leave the pay screens open.
                    finishCurrentActivity();
                    break;
                case -2:
                    Toast.makeText(this, "取消支付",Toast.LENGTH_SHORT).show();
                    finishCurrentActivity();
                    break;
            }
        }
    }


    /**
     * Sends the saved token with an HTTP PUT to the user endpoint. On success it stores the
     * returned integral under USER_GRADE in sharedPreferences; empty and failed replies change
     * nothing.
     */
    private void processGrade() {
        TokenBean tokenBean = new TokenBean();
        tokenBean.set_t(getToken());
        HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_USER, tokenBean, "获取用户资料", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                UserDao regDao = new UserDao();
                LoggerUtils.out((String)obj);
                // The success payload is the raw response string, which UserDao parses into the
                // user result.
                ResultUserBean userBean = regDao.getResultRegInfo((String)obj);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(ConstantValues.USER_GRADE, userBean.getUser().getIntegral());
                editor.commit();
            }

            @Override
            public void requestEmpty(String msg, String action) {

            }

            @Override
            public void requestFailed(int code, String error, String action) {
                LoggerUtils.out(error);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTask.finishCurrentActivity();
        ActivityTask.finishActivity(PaySubmitActivity.class);
        ActivityTask.finishActivity(PayOrderActivity.class);
    }
}
