/*
 * Runs the second screen of password recovery. It takes a new password twice and PUTs it together
 * with the token passed from the previous screen. onCreate reads status and "_t" from the
 * launching intent, where status selects the toolbar title and which screens close after a
 * successful submit. It also wires focus restyling for both inputs and routes the submit tap to
 * submit. submit checks that both fields are non-empty and identical before sending.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.app.ActivityTask;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.javabean.params.EditPassBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

/**
 * 忘记密码第二步
 */
public class ForgetPassStepTwo extends BaseActivity {
    @InjectView(R.id.rl_forget_pass_new_layout)
    public RelativeLayout rlPassNewLayout;
    @InjectView(R.id.rl_pass_again_layout)
    public RelativeLayout rlPassAgainLayout;
    @InjectView(R.id.imageview_forget_two)
    public ImageView imageForget;
    @InjectView(R.id.et_forget_two_pass_new)
    public EditText etPassNew;
    @InjectView(R.id.et_pass_again)
    public EditText etPassAgain;
    @InjectView(R.id.imageview_pass_again)
    public ImageView imageAgain;
    @InjectView(R.id.btn_pass_submit)
    public Button btnPassSubmit;

    /**
     * Only read in onCreate to pull out status and token.
     */
    private Intent mIntent;
    /**
     * A value of 1 titles the screen as a reset and a value of 2 as a change. It defaults to 0
     * when the extra is absent, which leaves the title unset and closes no screen on success.
     */
    private int status;
    /**
     * Holds the "_t" token and is null when the intent has no such extra. It is sent unchanged in
     * EditPassBean.
     */
    private String token;
    @Override
    protected int setLayoutId() {
        return R.layout.forget_pass_two;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the listeners below touch any view field.
        ButterKnife.inject(this);
        mIntent=getIntent();
        if (mIntent!=null){
            status=mIntent.getIntExtra("status",0);
            token=mIntent.getStringExtra("_t");
            if (status==1){
                setToolbarTitle("密码重置");
            }else if (status==2){
                setToolbarTitle("修改密码");
            }
        }
        //设置返回按钮样式
        getToolbar().setNavigationIcon(R.mipmap.ic_back);
        etPassNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    rlPassNewLayout.setBackgroundResource(R.drawable.input_focus);
                    imageForget.setImageResource(R.mipmap.ic_pass_select);
                }else {
                    rlPassNewLayout.setBackgroundResource(R.drawable.input_normal);
                    imageForget.setImageResource(R.mipmap.ic_pass);
                }
            }
        });
        etPassAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    rlPassAgainLayout.setBackgroundResource(R.drawable.input_focus);
                    imageAgain.setImageResource(R.mipmap.ic_pass_agian_select);
                }else {
                    rlPassAgainLayout.setBackgroundResource(R.drawable.input_normal);
                    imageAgain.setImageResource(R.mipmap.ic_pass_again);
                }
            }
        });
        btnPassSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }

    private void submit() {
        String newPass=etPassNew.getText().toString().trim();
        String newPassAgain=etPassAgain.getText().toString().trim();
        // Because the value is trimmed first, input made only of spaces also counts as empty.
        if ("".equalsIgnoreCase(newPass)){
            showToast("请输入新密码");
        }else if ("".equalsIgnoreCase(newPassAgain)){
            showToast("请再次输入新密码");
        }else if (!newPass.equals(newPassAgain)){
            showToast("两次输入的密码不一致");
        }else {
            EditPassBean passBean=new EditPassBean();
            passBean.setPass(newPass);
            // Both copies are sent even though they are already known to be equal.
            passBean.setPass1(newPassAgain);
            passBean.set_t(token);
            DialogManager.showLoading(this);
            HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_EDITPASS, passBean, "重置密码", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    DialogManager.dimissDialog();
                    // With status 1, this closes ForgetPassStepOne and then itself, leaving both
                    // recovery screens. With status 2, only this screen closes. With any other
                    // status, the dialog closes and the screen stays open.
                    if (status==1){
                        ActivityTask.finishActivity(ForgetPassStepOne.class);
                        ActivityTask.finishCurrentActivity();
                    }else if (status==2){
                        ActivityTask.finishCurrentActivity();
                    }
                }

                @Override
                public void requestEmpty(String message, String action) {
                    // The dialog is dismissed and the server's message is shown, and the screen
                    // stays open.
                    DialogManager.dimissDialog();
                    showToast(message);
                }

                @Override
                public void requestFailed(int failedCode, String failedMessage, String action) {
                    DialogManager.dimissDialog();
                    showToast(failedMessage);
                }
            });
        }
    }
}
