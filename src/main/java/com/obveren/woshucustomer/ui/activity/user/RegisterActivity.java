/*
 * Registers a customer by phone number in two steps: first a verification code is requested for
 * the number, then the number and the typed code go to the register endpoint. onCreate binds the
 * views through ButterKnife and wires focus and text listeners that restyle the input boxes and
 * the next button. Clicks route through onClick to sendCode or registerNext; each validates the
 * inputs, shows a loading dialog and issues an HTTP PUT whose callbacks dismiss it. A successful
 * registration stores the returned token in shared preferences and moves on to
 * RegisterDoneActivity. Sending a code also starts a 60-second countdown that locks the send
 * button.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.obveren.woshucustomer.config.ConstantValues;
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
 * Acts as its own click listener for both buttons, so the countdown can detach this instance from
 * the send button and later reattach it.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fields stay public because the generated injector assigns them directly from another class;
     * each id here must match the one used there.
     */
    @InjectView(R.id.rl_register_phone_layout)
    public RelativeLayout rlRegisterLayout;
    @InjectView(R.id.rl_register_code_layout)
    public RelativeLayout rlCodeLayout;
    @InjectView(R.id.et_user_register_phone)
    public EditText etRegisterPhone;
    @InjectView(R.id.et_user_register_code)
    public EditText etRegisterCode;
    @InjectView(R.id.btn_send_code)
    public Button btnRegisterCode;
    @InjectView(R.id.btn_register_next)
    public Button btnNext;
    @InjectView(R.id.imageview_phone_register)
    public ImageView iconPhone;
    @InjectView(R.id.imageview_code_register)
    public ImageView iconCode;
    @InjectView(R.id.btn_ripple)
    public MaterialRippleLayout mrl;

    /**
     * Last phone number read from the input, rewritten by the phone watcher on each edit and again
     * just before each request.
     */
    private String phoneNumber;
    /**
     * Non-null only while a countdown runs; onFinish resets it to null, and sendCode starts a new
     * timer only when it is null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Parses the register response body into a TokenBean.
     */
    private UserDao dao = new UserDao();

    @Override
    protected int setLayoutId() {
        return R.layout.register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the listener setup below, which dereferences the injected
        // views immediately.
        ButterKnife.inject(this);
        setToolbarTitle("注册");

        getToolbar().setNavigationIcon(R.mipmap.ic_back);

        // Only these two views get the click listener, matching the two cases handled in onClick.
        btnRegisterCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Focus swaps the phone box background and icon between selected and normal variants; the
        // code box below does the same with its own resources.
        etRegisterPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlRegisterLayout.setBackgroundResource(R.drawable.input_focus);
                    iconPhone.setImageResource(R.mipmap.ic_phone_select);
                } else {
                    rlRegisterLayout.setBackgroundResource(R.drawable.input_normal);
                    iconPhone.setImageResource(R.mipmap.ic_phone);
                }
            }
        });

        etRegisterCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlCodeLayout.setBackgroundResource(R.drawable.input_focus);
                    iconCode.setImageResource(R.mipmap.ic_code_select);
                } else {
                    rlCodeLayout.setBackgroundResource(R.drawable.input_normal);
                    iconCode.setImageResource(R.mipmap.ic_code);
                }
            }
        });

        etRegisterPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read fresh here, so this watcher and the code watcher reach the
                // same styling whichever field changed; for example, phone "138" with an empty
                // code leaves the button gray.
                phoneNumber = etRegisterPhone.getText().toString().trim();
                String code = etRegisterCode.getText().toString().trim();
                // The next button looks active only with both fields filled. Styling never blocks
                // a click; registerNext repeats its own checks.
                if (phoneNumber.length() > 0 && code.length() > 0) {
                    mrl.setBackgroundResource(R.drawable.button_background);
                    btnNext.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mrl.setBackgroundResource(R.drawable.button_background_gray);
                    btnNext.setTextColor(getResources().getColor(R.color.gray_ac));
                }
            }

        });

        // Mirrors the phone watcher but keeps the phone text in a local instead of updating
        // phoneNumber.
        etRegisterCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = etRegisterPhone.getText().toString().trim();
                String code = etRegisterCode.getText().toString().trim();
                // The next button looks active only with both fields filled.
                if (phone.length() > 0 && code.length() > 0) {
                    mrl.setBackgroundResource(R.drawable.button_background);
                    btnNext.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mrl.setBackgroundResource(R.drawable.button_background_gray);
                    btnNext.setTextColor(getResources().getColor(R.color.gray_ac));
                }
            }

        });

    }

    /**
     * Dispatches by view id; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                sendCode();
                break;
            case R.id.btn_register_next:
                registerNext();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, then empty code,
     * then the phone format via ValidateUtils.isMobileNO. Only when all three pass is the request
     * sent.
     */
    private void registerNext() {
        String phone = etRegisterPhone.getText().toString().trim();
        if (phone.equalsIgnoreCase("")) {
            showToast("请输入手机号");
        } else {
            String code = etRegisterCode.getText().toString().trim();
            if (code.equalsIgnoreCase("")) {
                showToast("请输入验证码");
            } else {
                if (!ValidateUtils.isMobileNO(etRegisterPhone.getText().toString().trim())) {
                    showToast("请输入正确的手机号码");
                } else {
                    String codeEdit = etRegisterCode.getText().toString().trim();//获取验证码编辑框的内容
                    phoneNumber = etRegisterPhone.getText().toString().trim();//获取到手机号码
                    RegisterBean registerModel = new RegisterBean();
                    registerModel.setPhone(phoneNumber);
                    registerModel.setCode(codeEdit);
                    // The loading dialog stays up until requestSuccess or requestFailed dismisses
                    // it.
                    DialogManager.showLoading(this);
                    HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_REGISTER, registerModel, "注册", new HttpDoneListener() {
                        @Override
                        public void requestSuccess(Object obj, String action) {
                            DialogManager.dimissDialog();
                            // The cast assumes the success payload is a String; any other type
                            // throws ClassCastException here.
                            String result = (String) obj;
                            TokenBean bean = dao.getTokenBean(result);
                            // With a null bean nothing further happens: no token is saved and the
                            // screen stays open.
                            if (bean != null) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(ConstantValues.TOKEN_VALUE, bean.get_t());
                                // commit writes synchronously, so the token is stored before the
                                // next screen starts.
                                editor.commit();
                                Intent intent = new Intent(RegisterActivity.this, RegisterDoneActivity.class);
                                // The same token also goes to the next screen as the "token"
                                // extra.
                                intent.putExtra("token", bean.get_t());
                                startActivity(intent);
                                finishCurrentActivity();
                            }
                        }

                        @Override
                        public void requestEmpty(String message, String action) {

                        }

                        @Override
                        public void requestFailed(int failedCode, String failedMessage, String action) {
                            // Failure dismisses the dialog, shows the server message and logs it
                            // with action and code; for example, message "expired" with code 401
                            // logs "expired(注册,401)".
                            DialogManager.dimissDialog();
                            showToast(failedMessage);
                            LoggerUtils.e(failedMessage + "(" + action + "," + failedCode + ")");
                        }
                    });
                }
            }
        }

    }

    /**
     * Needs only a non-empty, well-formed phone number. When both checks pass, it sends the PUT
     * and starts the countdown at once, without waiting for the response.
     */
    private void sendCode() {
        String phone = etRegisterPhone.getText().toString().trim();
        if (phone.equalsIgnoreCase("")) {
            showToast("请输入手机号");
        } else {
            phoneNumber = etRegisterPhone.getText().toString().trim();
            if (!ValidateUtils.isMobileNO(phoneNumber)) {
                showToast("请输入正确的手机号码");
            } else {
                LoggerUtils.e("手机号码:"+phoneNumber);
                SendCodeBean codeModel = new SendCodeBean();
                codeModel.setPhone(phoneNumber);
                DialogManager.showLoading(this);
                HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_SENDCODE, codeModel, "发送验证码", new HttpDoneListener() {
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
                        Toast.makeText(RegisterActivity.this, failedMessage, Toast.LENGTH_SHORT).show();
                        LoggerUtils.e(failedMessage);
                    }
                });
                //开始进入倒计时
                if (countDownTimer == null) {
                    //定义倒计时
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                        // Fires about once a second over the 60,000 ms timer; integer division
                        // gives whole seconds, so 42,700 ms left shows "42s".
                        @Override
                        public void onTick(long millisUntilFinished) {
                            btnRegisterCode.setText((millisUntilFinished / 1000) + "s");
                            // Removing the listener and clickability on every tick keeps the
                            // button inert during the countdown; onFinish restores both.
                            btnRegisterCode.setOnClickListener(null);
                            btnRegisterCode.setClickable(false);
                            btnRegisterCode.setTextColor(getResources().getColor(R.color.gray));
                        }

                        @Override
                        public void onFinish() {
                            btnRegisterCode.setText("获取验证码");
                            btnRegisterCode.setClickable(true);
                            btnRegisterCode.setTextColor(getResources().getColor(R.color.button_red));
                            // Clearing the field lets the next sendCode create a fresh timer and
                            // leaves onDestroy nothing to cancel.
                            countDownTimer = null;
                            // Reattaching this activity as the listener undoes the null listener
                            // set in onTick.
                            btnRegisterCode.setOnClickListener(RegisterActivity.this);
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
            // cancel stops further onTick and onFinish calls, so the timer does not touch the
            // button after the screen is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
