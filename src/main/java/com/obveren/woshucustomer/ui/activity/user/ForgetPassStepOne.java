/*
 * Runs the first screen of password recovery. The user enters a phone number and requests a
 * verification code, then sends the phone number and code to get a token that the next screen
 * needs. onCreate binds the views and routes both button taps to onClick. It also adds focus
 * listeners that restyle each input box and two text watchers that grey out or highlight the Next
 * button. sendCode validates the phone number, PUTs it and starts a 60-second countdown that locks
 * the send button. go2Next validates both fields, PUTs them and, when the reply parses to a
 * TokenBean, opens ForgetPassStepTwo with status 1 and the token.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.params.RegisterBean;
import com.obveren.woshucustomer.javabean.params.SendCodeBean;
import com.obveren.woshucustomer.javabean.resultbean.TokenBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.ValidateUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

/**
 * 忘记密码第一步
 *         获取验证码
 */
public class ForgetPassStepOne extends BaseActivity implements View.OnClickListener {
    /**
     * These view fields must not be private, because the injector class assigns them directly
     * during ButterKnife.inject.
     */
    @InjectView(R.id.rl_forgetpass_phone_layout)
    public RelativeLayout rlRegisterLayout;
    @InjectView(R.id.rl_forgetpass_code_layout)
    public RelativeLayout rlCodeLayout;
    @InjectView(R.id.et_user_forgetpass_phone)
    public EditText etRegisterPhone;
    @InjectView(R.id.imageview_phone_forgetpass)
    public ImageView imagePhoneSelected;
    @InjectView(R.id.et_user_forgetpass_code)
    public EditText etRegisterCode;
    @InjectView(R.id.imageview_forgetpass_register)
    public ImageView imageCodeSelected;
    @InjectView(R.id.btn_send_code_forgetpassr)
    public Button btnRegisterCode;
    @InjectView(R.id.btn_forgetpassr_next)
    public Button btnNext;
    @InjectView(R.id.ripple_btn)
    public MaterialRippleLayout mrl;

    /**
     * Non-null only while a countdown is running. sendCode sets it, onFinish clears it and
     * onDestroy cancels it, and the null check in sendCode keeps a second timer from starting.
     */
    private CountDownTimer countDownTimer;

    /**
     * Used only in go2Next to turn the server's reply string into a TokenBean.
     */
    private UserDao dao = new UserDao();

    @Override
    protected int setLayoutId() {
        return R.layout.forget_pass_one;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any view field is used below, since every injected field is null until
        // this call.
        ButterKnife.inject(this);
        setToolbarTitle("忘记密码");
        //设置返回按钮样式
        getToolbar().setNavigationIcon(R.mipmap.ic_back);
        // Both buttons share this activity as listener, and onClick tells them apart by view ID.
        btnNext.setOnClickListener(this);
        btnRegisterCode.setOnClickListener(this);
        //获取焦点时，改变样式
        etRegisterPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    rlRegisterLayout.setBackgroundResource(R.drawable.input_focus);
                    imagePhoneSelected.setImageResource(R.mipmap.ic_phone_select);
                }else {
                    rlRegisterLayout.setBackgroundResource(R.drawable.input_normal);
                    imagePhoneSelected.setImageResource(R.mipmap.ic_phone);
                }
            }
        });
        etRegisterCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    rlCodeLayout.setBackgroundResource(R.drawable.input_focus);
                    imageCodeSelected.setImageResource(R.mipmap.ic_code_select);
                }else {
                    rlCodeLayout.setBackgroundResource(R.drawable.input_normal);
                    imageCodeSelected.setImageResource(R.mipmap.ic_code);
                }
            }
        });
        // Restyles the Next button from both fields' trimmed lengths whenever the code text
        // changes. This only changes how it looks; go2Next still runs all its own checks.
        etRegisterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a phone field holding only spaces counts as empty. For example, "
                // " and "1234" give lengths 0 and 4, so the button stays grey.
                if (etRegisterPhone.getText().toString().trim().length() >0&&etRegisterCode.getText().toString().trim().length()>0){
                    mrl.setBackgroundResource(R.drawable.button_background);
                    btnNext.setTextColor(getResources().getColor(R.color.white));
                }else{
                    mrl.setBackgroundResource(R.drawable.button_background_gray);
                    btnNext.setTextColor(getResources().getColor(R.color.gray_ac));
                }

            }
        });
        // Mirror of the code watcher: restyles the Next button from both fields' trimmed lengths
        // whenever the phone text changes.
        etRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etRegisterPhone.getText().toString().trim().length()>0&&etRegisterCode.getText().toString().trim().length()>0){
                    mrl.setBackgroundResource(R.drawable.button_background);
                    btnNext.setTextColor(getResources().getColor(R.color.white));
                }else {
                    mrl.setBackgroundResource(R.drawable.button_background_gray);
                    btnNext.setTextColor(getResources().getColor(R.color.gray_ac));
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps from any other ID fall through and do nothing. The send button's case cannot fire
        // while a countdown runs, because onTick removes that listener.
        switch (v.getId()){
            case R.id.btn_send_code_forgetpassr://发送验证码
                sendCode();

                break;
            case R.id.btn_forgetpassr_next:
                go2Next();
                break;
        }

    }

    /**
     * The checks run in order and only the first one that fails shows a toast: empty phone, then
     * empty code, then phone format. For example, phone "123" with code "9999" passes both
     * emptiness checks and stops at the format check. Only when all three pass is a request sent.
     */
    private void go2Next() {
        if (etRegisterPhone.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
        } else if (etRegisterCode.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入验证码");
        } else {
            if (!ValidateUtils.isMobileNO(etRegisterPhone.getText().toString().trim())) {
                showToast("请输入正确的手机号码");
            } else {
                String codeEdit=etRegisterCode.getText().toString().trim();
                String phoneNumber=etRegisterPhone.getText().toString().trim();

                RegisterBean registerModel = new RegisterBean();
                registerModel.setPhone(phoneNumber);
                registerModel.setCode(codeEdit);

                // The loading dialog is dismissed in requestSuccess and requestFailed.
                DialogManager.showLoading(this);
                HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_EDITPASSCODE, registerModel, "忘记密码", new HttpDoneListener() {
                    @Override
                    public void requestSuccess(Object obj, String action) {
                        DialogManager.dimissDialog();
                        // The reply is cast to String and parsed by the dao. If parsing gives
                        // null, the dialog closes but the screen neither moves on nor shows a
                        // message.
                        String result = (String) obj;
                        TokenBean bean = dao.getTokenBean(result);
                        if (bean != null) {
                            Intent intent = new Intent(ForgetPassStepOne.this, ForgetPassStepTwo.class);
                            // Status 1 makes ForgetPassStepTwo use the reset title and, on
                            // success, close this screen as well. "_t" carries the token that step
                            // two sends back with the new password.
                            intent.putExtra("status", 1);
                            intent.putExtra("_t", bean.get_t());
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void requestEmpty(String message, String action) {

                    }

                    @Override
                    public void requestFailed(int failedCode, String failedMessage, String action) {
                        DialogManager.dimissDialog();
                        showToast(failedMessage);
                        LoggerUtils.e(failedMessage + "(" + action + "," + failedCode + ")");
                    }
                });
            }
        }
    }

    /**
     * 发送验证码并改变按钮
     */
    private void sendCode() {
        // Only the phone number is needed here, so the code field is not checked.
        if (etRegisterPhone.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
        } else {
            String phoneNumber=etRegisterPhone.getText().toString().trim();
            if (!ValidateUtils.isMobileNO(phoneNumber)) {
                showToast("请输入正确的手机号码");
            } else {
                LoggerUtils.e("手机号码:" +phoneNumber);


                SendCodeBean codeModel = new SendCodeBean();
                codeModel.setPhone(phoneNumber);

                DialogManager.showLoading(this);
                // The countdown below starts right after this request is issued, without waiting
                // for requestSuccess or requestFailed.
                HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_FORGETPASSCODE, codeModel, "发送验证码", new HttpDoneListener() {
                    @Override
                    public void requestSuccess(Object obj, String action) {
                        DialogManager.dimissDialog();
                        showToast("验证码发送成功");
                    }

                    @Override
                    public void requestEmpty(String message, String action) {

                    }

                    @Override
                    public void requestFailed(int failedCode, String failedMessage, String action) {
                        DialogManager.dimissDialog();
                        Toast.makeText(ForgetPassStepOne.this, failedMessage, android.widget.Toast.LENGTH_SHORT).show();
                        LoggerUtils.e(failedMessage);
                    }
                });

                // The null check stops a second timer from starting while one is still counting.
                if (countDownTimer == null) {
                    // Runs for 60,000 ms with a tick every 1,000 ms.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division truncates the remaining time. For example, 59,400
                            // ms left shows "59s", and 800 ms left shows "0s".
                            btnRegisterCode.setText((millisUntilFinished / 1000) + "s");
                            // Removing the listener and clickability on every tick stops repeat
                            // taps from sending another code during the countdown.
                            btnRegisterCode.setOnClickListener(null);
                            btnRegisterCode.setClickable(false);
                            btnRegisterCode.setTextColor(getResources().getColor(R.color.gray));
                        }

                        @Override
                        public void onFinish() {
                            btnRegisterCode.setText("获取验证码");
                            btnRegisterCode.setClickable(true);
                            btnRegisterCode.setTextColor(getResources().getColor(R.color.button_red));
                            // Clearing the field lets the next sendCode build a new timer. The
                            // listener is reattached here because onTick removed it.
                            countDownTimer = null;
                            btnRegisterCode.setOnClickListener(ForgetPassStepOne.this);
                        }
                    }.start();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A running countdown ends with the screen.
        if (countDownTimer != null) {
            // Without cancelling, onTick and onFinish would keep updating the views of a destroyed
            // activity.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
