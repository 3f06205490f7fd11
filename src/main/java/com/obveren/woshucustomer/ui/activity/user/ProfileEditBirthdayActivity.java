/*
 * Lets the user pick a birthday and saves it to the server. onCreate reads an optional "birth"
 * extra in yyyy-MM-dd form, shows it as yyyy年MM月dd日 and keeps the raw value in showBirthdayBack.
 * The date picker listener updates both the label and that field whenever the date changes. The ok
 * menu item calls save, which sends the token and showBirthdayBack with an HTTP PUT. On success it
 * returns that value under "birth" with RESULT_OK and closes the screen.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.javabean.params.EditBirthBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.utils.DateUtils;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 修改生日界面
 */
public class ProfileEditBirthdayActivity extends BaseActivity {

    @InjectView(R.id.tv_birth_selected)
    public TextView tvBirthSelected;

    @InjectView(R.id.datepicker)
    public DatePicker datePicker;

    /**
     * Holds the yyyy-MM-dd string that save sends and returns. It stays null until the intent
     * supplies a date or the picker changes.
     */
    private String showBirthdayBack;

    private Intent mIntent;

    @Override
    protected int setLayoutId() {
        return R.layout.profile_edit_birthday;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        //对生日进行初始化转换
        mIntent = getIntent();
        if (mIntent != null) {
            String birth = mIntent.getStringExtra("birth");
            // Only a non-empty extra is parsed and shown; otherwise the label is left as it is.
            if(!"".equalsIgnoreCase(birth)&&null!=birth){
                showBirthdayBack = birth;
                // The long goes to SimpleDateFormat.format, which takes a Number as epoch
                // milliseconds, so "1990-05-12" is shown as "1990年05月12日".
                long dateTime = DateUtils.getStringToDate(birth,"yyyy-MM-dd");
                SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy年MM月dd日");
                birth = sdfNew.format(dateTime);
                tvBirthSelected.setText(birth);
            }
        }

        //设置toolbarTitle
        setToolbarTitle("生日");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        showRightMenu();
        getToolbarRightMenu().setImageResource(R.mipmap.ic_ok);
        getToolbarRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        initDatePicker();
    }

    private void save() {
        EditBirthBean birthBean = new EditBirthBean();
        birthBean.set_t(getToken());
        birthBean.setBirthday(showBirthdayBack);
        DialogManager.showLoading(this);
        HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_UPDATBIRTH, birthBean, "修改生日", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object data, String actionName) {
                DialogManager.dimissDialog();
                showToast("修改成功");
                Intent intent = new Intent(ProfileEditBirthdayActivity.this,UserProfileActivity.class);
                // The caller gets back the same yyyy-MM-dd string that was sent to the server.
                intent.putExtra("birth", showBirthdayBack);
                setResult(RESULT_OK,intent);
                finishCurrentActivity();
            }

            // An empty response also clears the dialog and shows the message, so the screen is not
            // left blocked.
            @Override
            public void requestEmpty(String message, String actionName) {
                DialogManager.dimissDialog();
                showToast(message);
            }

            @Override
            public void requestFailed(int failedCode, String failedMsg, String actionName) {
                DialogManager.dimissDialog();
                showToast(failedMsg);
            }
        });
    }

    /**
     * 日期选择器
     */
    private void initDatePicker() {
        // The listener fires only when the picker value changes, so this initial date overwrites
        // neither the label nor showBirthdayBack.
        datePicker.init(1990,1,1, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's month field, so it passes straight
                // through: picking May gives 4, which formats as 05.
                calendar.set(year, monthOfYear, dayOfMonth);
                //获取时间格式化格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd");
                String showBirthday = sdf.format(calendar.getTime());
                tvBirthSelected.setText(showBirthday);
                String birthday = sdfNew.format(calendar.getTime());
                showBirthdayBack = birthday;
            }
        });
    }
}
