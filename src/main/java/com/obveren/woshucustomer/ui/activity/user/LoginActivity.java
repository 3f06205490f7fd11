/*
 * Runs the phone-and-password login screen. onCreate injects the views and adds focus listeners
 * that swap input backgrounds and icons, a login button that calls processLogin, and a button that
 * opens ForgetPassStepOne. processLogin checks the input, shows a loading dialog and sends the
 * credentials with an HTTP PUT. On success it stores the returned user fields, the token and a
 * logged-in flag in the sharedPreferences inherited from BaseActivity, then opens MainActivity. On
 * failure it dismisses the dialog and shows the server message.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.params.LoginBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultUserBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.ui.activity.MainActivity;
import com.obveren.woshucustomer.utils.FontsUtils;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.ValidateUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity {

    @InjectView(R.id.rl_login_phone_layout)
    public RelativeLayout rlPhoneLayout;
    @InjectView(R.id.rl_login_pass_layout)
    public RelativeLayout rlPassLayout;
    @InjectView(R.id.et_user_login_phone)
    public EditText etLoginPhone;
    @InjectView(R.id.et_user_login_pass)
    public EditText etLoginPass;
    @InjectView(R.id.btn_user_login)
    public Button btnLogin;
    @InjectView(R.id.btn_forget_pass)
    public Button btnForgetPass;
    @InjectView(R.id.imageview_phone_login)
    public ImageView iconPhone;
    @InjectView(R.id.imageview_pass_login)
    public ImageView iconPass;

    @Override
    protected int setLayoutId() {
        return R.layout.login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any use of the view fields below, which stay null until it
        // runs.
        ButterKnife.inject(this);
        //设置toolbarTitle
        setToolbarTitle("登录");
        getToolbar().setNavigationIcon(R.mipmap.ic_back);
        initFont();
        // The focused row gets the input_focus background and the highlighted icon, and goes back
        // to the normal pair when focus leaves, so at most the focused row looks active.
        etLoginPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlPhoneLayout.setBackgroundResource(R.drawable.input_focus);
                    iconPhone.setImageResource(R.mipmap.ic_phone_select);
                } else {
                    rlPhoneLayout.setBackgroundResource(R.drawable.input_normal);
                    iconPhone.setImageResource(R.mipmap.ic_phone);
                }
            }
        });
        etLoginPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlPassLayout.setBackgroundResource(R.drawable.input_focus);
                    iconPass.setImageResource(R.mipmap.ic_pass_select);
                } else {
                    rlPassLayout.setBackgroundResource(R.drawable.input_normal);
                    iconPass.setImageResource(R.mipmap.ic_pass);
                }
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processLogin();
            }
        });
        btnForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first password-recovery step without finishing this screen, so back
                // returns to login.
                Intent intent = new Intent(LoginActivity.this, ForgetPassStepOne.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Both inputs and the login button get the FontsUtils typeface, while the forget-password
     * button keeps its default font.
     */
    private void initFont() {

        etLoginPhone.setTypeface(FontsUtils.getTypeface(this));
        etLoginPass.setTypeface(FontsUtils.getTypeface(this));
        btnLogin.setTypeface(FontsUtils.getTypeface(this));
    }

    private void processLogin() {
        // The checks run in order: phone not empty, password not empty, then phone format. Only
        // the first one that fails shows a toast. Input is trimmed before each check, so a phone
        // made only of spaces counts as empty.
        if (!"".equalsIgnoreCase(etLoginPhone.getText().toString().trim()) && null != etLoginPhone.getText().toString().trim()) {
            if (!"".equalsIgnoreCase(etLoginPass.getText().toString().trim()) && null != etLoginPass.getText().toString().trim()) {
                if (!ValidateUtils.isMobileNO(etLoginPhone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入正确的手机账号", Toast.LENGTH_SHORT).show();
                } else {
                    String phone = etLoginPhone.getText().toString().trim();
                    String pass = etLoginPass.getText().toString().trim();
                    LoginBean loginModel=new LoginBean();
                    loginModel.setPhone(phone);
                    loginModel.setPass(pass);
                    // The loading dialog stays up until a callback dismisses it, which
                    // requestSuccess and requestFailed both do.
                    DialogManager.showLoading(LoginActivity.this);
                    // "登录" is the action name handed back to each callback, and it is logged along
                    // with failures.
                    HttpCommonUtils.httpPut(LoginActivity.this, ConstURL.PASSPORT_LOGIN, loginModel, "登录", new HttpDoneListener() {

                        @Override
                        public void requestSuccess(Object data, String actionName) {
                            DialogManager.dimissDialog();
                            UserDao userDao = new UserDao();
                            // The response body arrives as a String, and UserDao parses it into
                            // the user record and the token.
                            ResultUserBean regBean= userDao.getResultRegInfo((String) data);
                            //获取用户信息存储在本地
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString(ConstantValues.USER_NAME, regBean.getUser().getUsername());
                            edit.putString(ConstantValues.USER_AVATAR, regBean.getUser().getImages());
                            edit.putString(ConstantValues.TOKEN_VALUE, regBean.get_t());
                            edit.putInt(ConstantValues.USER_GRADE, regBean.getUser().getIntegral());
                            edit.putString(ConstantValues.USER_ID, regBean.getUser().getId());
                            edit.putBoolean(ConstantValues.LOGIN_STATE, true);
                            edit.commit();
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // startActivity is called first, so MainActivity is already requested
                            // when finishAllActivity runs.
                            finishAllActivity();
                        }

                        @Override
                        public void requestEmpty(String message, String actionName) {

                        }

                        @Override
                        public void requestFailed(int failedCode, String failedMsg, String actionName) {
                            DialogManager.dimissDialog();
                            showToast(failedMsg);
                            // Logs the message with the action name and failure code in brackets,
                            // for example "msg(登录,500)".
                            LoggerUtils.e(failedMsg + "(" + actionName + "," + failedCode + ")");
                        }
                    });

                }

            } else {
                showToast("请输入密码");
            }
        } else {
            showToast("请输入电话号码");
        }
    }

}
