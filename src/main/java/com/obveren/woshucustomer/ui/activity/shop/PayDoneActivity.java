/*
 * Confirms a completed payment. It shows the paid amount from the "original" extra, then fetches
 * the user's profile from the server and stores its integral value under USER_GRADE in the
 * inherited sharedPreferences. Leaving through either the toolbar arrow or the back key closes
 * this screen together with PaySubmitActivity and PayOrderActivity through ActivityTask, so the
 * user does not land back in the payment steps.
 */
package com.obveren.woshucustomer.ui.activity.shop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.app.ActivityTask;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.resultbean.ResultUserBean;
import com.obveren.woshucustomer.javabean.resultbean.TokenBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

/**
 * 支付成功的页面
 */
public class PayDoneActivity extends BaseActivity {
    @InjectView(R.id.pay_done_money)
    public TextView tvPayDoneMoney;//支付成功的金额


    private Intent mIntent;

    @Override
    protected int setLayoutId() {
        return R.layout.shop_pay_done;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setToolbarTitle("支付成功");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_white);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.theme_red));
        setToolbarTitleTextColor(getResources().getColor(R.color.white));

        mIntent = getIntent();
        if (mIntent != null) {
            // The extra must hold a decimal string: parseDouble renders "12.5" as "￥12.5" and "12"
            // as "￥12.0".
            String original = mIntent.getStringExtra("original");
            tvPayDoneMoney.setText(
                    "￥" + Double.parseDouble(original));//金额信息
        }
        // Closes the same three screens as onBackPressed, so both exits leave the payment flow
        // behind.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTask.finishCurrentActivity();
                ActivityTask.finishActivity(PaySubmitActivity.class);
                ActivityTask.finishActivity(PayOrderActivity.class);
            }
        });
        // Runs whether or not an intent was present; it needs only the stored token.
        processGrade();
    }

    private void processGrade() {
        // The request body carries only the token.
        TokenBean tokenBean = new TokenBean();
        tokenBean.set_t(getToken());
        HttpCommonUtils.httpPut(this,
                ConstURL.PASSPORT_USER, tokenBean, "获取用户资料", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                UserDao dao = new UserDao();
                LoggerUtils.out((String) obj);
                // The integral of the returned user becomes USER_GRADE, and commit writes it
                // synchronously.
                ResultUserBean userBean = dao.getResultRegInfo((String) obj);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(ConstantValues.USER_GRADE, userBean.getUser().getIntegral());
                editor.commit();
            }

            @Override
            public void requestEmpty(String message, String action) {

            }

            // A failure only logs, which leaves the previously stored grade in place.
            @Override
            public void requestFailed(int failedCode, String failedMessage, String action) {
                LoggerUtils.out(failedMessage);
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
