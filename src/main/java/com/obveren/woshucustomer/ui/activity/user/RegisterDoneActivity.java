/*
 * Final step of sign-up: collects a name, a password and an optional invite code, then sends them
 * in a PUT request together with a token taken from the launching intent. On success it stores the
 * returned user as a logged-in session and opens MainActivity. onCreate injects the views, reads
 * the token, and wires focus listeners that restyle each input. It also hooks the button to
 * doneRegister. doneRegister validates the input and shows a loading dialog before the request,
 * and each request callback dismisses that dialog.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.params.RegisterDoneBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultUserBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.ui.activity.MainActivity;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

public class RegisterDoneActivity extends BaseActivity {
    private Intent mIntent;
    /**
     * Comes from the intent extra "token". It stays null when there is no intent or no such extra,
     * and then the request body is sent without it.
     */
    private String mToken;

    /**
     * These fields are assigned by the generated injector during ButterKnife.inject, so they must
     * not be read before that call.
     */
    @InjectView(R.id.rl_register_phone_done_layout)
    public RelativeLayout rlRegisterDonelayout;
    @InjectView(R.id.rl_register_done_pass_layout)
    public RelativeLayout rlRegisterDonePassLayout;
    @InjectView(R.id.et_register_done_phone)
    public EditText etDoneName;
    @InjectView(R.id.et_register_done_pass)
    public EditText etDonePass;
    @InjectView(R.id.btn_register_done_next)
    public Button btnDone;
    @InjectView(R.id.et_register_done_code)
    public EditText etInviteCode;
    @InjectView(R.id.rl_register_done_code_layout)
    public RelativeLayout inviteLayout;
    @InjectView(R.id.imageview_register_done_code)
    public ImageView imageInvite;
    @InjectView(R.id.imageview_phone_register_done)
    public ImageView imageUserName;
    @InjectView(R.id.imageview_register_done_pass)
    public ImageView imageDonePass;
    @Override
    protected int setLayoutId() {
        return R.layout.register_done;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected right after super.onCreate and before any listener setup, because the
        // code below dereferences the injected fields.
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setToolbarTitle("完成注册");
        getToolbar().setNavigationIcon(R.mipmap.ic_back);
        mIntent=getIntent();
        if(mIntent!=null){
            mToken=mIntent.getStringExtra("token");
        }
        // All three focus listeners follow one pattern: on focus, the wrapper layout gets the
        // input_focus background and the icon switches to its selected variant; on blur, both
        // revert to the normal resources.
        etDoneName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlRegisterDonelayout.setBackgroundResource(R.drawable.input_focus);
                    imageUserName.setImageResource(R.mipmap.ic_user_select);
                } else {
                    rlRegisterDonelayout.setBackgroundResource(R.drawable.input_normal);
                    imageUserName.setImageResource(R.mipmap.ic_user);
                }
            }
        });
        etDonePass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlRegisterDonePassLayout.setBackgroundResource(R.drawable.input_focus);
                    imageDonePass.setImageResource(R.mipmap.ic_pass_select);
                } else {
                    rlRegisterDonePassLayout.setBackgroundResource(R.drawable.input_normal);
                    imageDonePass.setImageResource(R.mipmap.ic_pass);
                }
            }
        });
        etInviteCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inviteLayout.setBackgroundResource(R.drawable.input_focus);
                    imageInvite.setImageResource(R.mipmap.ic_incvite_code_selected);
                } else {
                    inviteLayout.setBackgroundResource(R.drawable.input_normal);
                    imageInvite.setImageResource(R.mipmap.ic_incvite_code);
                }
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneRegister();
            }
        });
    }


    /**
     * Name is checked before password, and only the first missing one is reported, so a user
     * missing both sees just the name prompt. The invite code is optional and is sent even when
     * blank. All three values are trimmed before sending, so " abc " goes out as "abc".
     */
    private void doneRegister(){
        // Trimming first means a name made only of spaces counts as missing.
        if(etDoneName.getText().toString().trim().equalsIgnoreCase("")){
            showToast("请输入姓名");
        }else if(etDonePass.getText().toString().trim().equalsIgnoreCase("")){
            showToast("请输入密码");
        }else{
            String  userName=etDoneName.getText().toString().trim();
            String pass=etDonePass.getText().toString().trim();
            String code=etInviteCode.getText().toString().trim();
            RegisterDoneBean doneBean=new RegisterDoneBean();
            doneBean.setPass(pass);
            doneBean.setUsername(userName);
            // The token is set on the bean only when present; otherwise that field is left at its
            // default.
            if(mToken!=null){
                doneBean.set_t(mToken);
            }
            doneBean.setCode(code);
            // Logs whether a token exists, never its value.
            LoggerUtils.out("注册时获取的token:"+(mToken!=null));
            // The loading dialog is dismissed in the success, empty and failed callbacks.
            DialogManager.showLoading(this);
            // The request is asynchronous, so doneRegister returns at once and all follow-up work
            // happens in the listener below.
            HttpCommonUtils.httpPut(this,ConstURL.PASSPORT_REGISTERDONE,doneBean,"完成注册",new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    // The dialog is dismissed before parsing, so it closes even if handling the
                    // response goes wrong afterwards.
                    DialogManager.dimissDialog();
                    LoggerUtils.e((String) obj);
                    UserDao dao=new UserDao();
                    // The raw response string is parsed by UserDao into a ResultUserBean whose
                    // nested user supplies the values stored below.
                    ResultUserBean regBean=dao.getResultRegInfo((String)obj);
                    // Login state and the user's name, avatar, integral, and id are written in one
                    // editor. commit saves them synchronously before the next screen starts.
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putBoolean(ConstantValues.LOGIN_STATE,true);
                    editor.putString(ConstantValues.USER_NAME,regBean.getUser().getUsername());
                    editor.putString(ConstantValues.USER_AVATAR,regBean.getUser().getImages());
                    editor.putInt(ConstantValues.USER_GRADE,regBean.getUser().getIntegral());
                    editor.putString(ConstantValues.USER_ID,regBean.getUser().getId());
                    editor.commit();
                    // MainActivity is started before finishAllActivity is called.
                    Intent intent=new Intent(RegisterDoneActivity.this, MainActivity.class);
                    startActivity(intent);
                    finishAllActivity();
                }

                @Override
                public void requestEmpty(String message, String action) {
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
