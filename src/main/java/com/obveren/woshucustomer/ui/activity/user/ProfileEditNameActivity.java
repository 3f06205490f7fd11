/*
 * Edits the user's name. The field is prefilled from the "name" extra, and the isAble flag, kept
 * in step with the confirm icon by a TextWatcher, decides whether a toolbar confirm click calls
 * save. save trims the text and sends it with the token by HTTP PUT. On success it writes the name
 * to shared preferences, returns it to the caller as a "name" result extra and finishes.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.config.ConstantValues;
import com.obveren.woshucustomer.javabean.params.EditNameBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

public class ProfileEditNameActivity extends BaseActivity {

    @InjectView(R.id.icon_clear)
    public ImageView iconClear;
    @InjectView(R.id.et_edit_username)
    public EditText etUserName;

    private Intent mIntent;
    /**
     * True only while the field holds text, matching the enabled confirm icon; while false the
     * right-menu click does nothing.
     */
    private boolean isAble = false;
    @Override
    protected int setLayoutId() {
        return R.layout.profile_edit_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before iconClear and etUserName are used below.
        ButterKnife.inject(this);
        mIntent = getIntent();
        setToolbarTitle("姓名");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        showRightMenu();
        getToolbarRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAble) {
                    save();
                }
            }
        });
        if (mIntent != null) {
            String name = mIntent.getStringExtra("name");
            // The prefill happens before the TextWatcher is attached, so afterTextChanged does not
            // fire for it. That is why isAble and the icon are set by hand here.
            if (name != null) {
                isAble = true;
                etUserName.setText(name);
                setEditTextCursorToEnd(etUserName);
                getToolbarRightMenu().setImageResource(R.mipmap.ic_ok_able);
            } else {
                getToolbarRightMenu().setImageResource(R.mipmap.ic_ok);
                isAble = false;
            }
        }
        iconClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which switches the icon to its
                // disabled form and sets isAble to false.
                etUserName.setText("");
            }
        });

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is measured untrimmed, so spaces alone enable the icon; save's
                // trimmed check then rejects that case with a toast.
                if (etUserName.getText().toString().length() > 0) {
                    setEditTextCursorToEnd(etUserName);
                    getToolbarRightMenu().setImageResource(R.mipmap.ic_ok_able);
                    isAble = true;
                } else {
                    getToolbarRightMenu().setImageResource(R.mipmap.ic_ok);
                    isAble = false;
                }
            }

        });
    }

    /**
     * 光标置于文本的末尾
     *
     * @param editText
     */
    private void setEditTextCursorToEnd(EditText editText) {
        // Selecting at the text length puts the cursor after the last character; for "abc" the
        // selection is 3.
        editText.setSelection(editText.getText().length());
    }

    private void save(){

        // Text that trims to empty is not sent and shows a toast instead; for example "  " trims
        // to "" and is rejected.
        if (!"".equalsIgnoreCase(etUserName.getText().toString().trim()) && etUserName.getText().toString().trim()!=null){

            // Final so the callback below can put the same trimmed name in preferences and in the
            // result.
            final String name=etUserName.getText().toString().trim();
            final EditNameBean nameBean=new EditNameBean();
            nameBean.set_t(getToken());
            nameBean.setUsername(name);
            DialogManager.showLoading(ProfileEditNameActivity.this);
            HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_UPDATENAME, nameBean, "修改姓名", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    DialogManager.dimissDialog();
                    showToast("修改成功");
                    //修改sharepreference中的name
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    // The stored name is replaced under USER_NAME; commit writes synchronously, so
                    // the new value is saved before the screen closes.
                    editor.putString(ConstantValues.USER_NAME,name);
                    editor.commit();

                    Intent intent=new Intent(ProfileEditNameActivity.this,UserProfileActivity.class);
                    // The caller receives the trimmed name under the same "name" key it passed in,
                    // together with RESULT_OK.
                    intent.putExtra("name",name);
                    ProfileEditNameActivity.this.setResult(RESULT_OK,intent);
                    ProfileEditNameActivity.this.finishCurrentActivity();
                }

                @Override
                public void requestEmpty(String tip, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String message, String action) {
                    DialogManager.dimissDialog();
                    showToast(message);
                }
            });
        }else{
            showToast("用户名不能为空");
        }

    }
}
