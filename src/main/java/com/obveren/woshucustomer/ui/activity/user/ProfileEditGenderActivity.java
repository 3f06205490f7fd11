/*
 * Shows a two-option gender picker in which the visibility of the two check images is the
 * selection state itself. onCreate preselects from the "gender" extra, and the row clicks flip the
 * images. The toolbar right menu calls save, which maps the visible image to a sex code and sends
 * it with the token by HTTP PUT. On success the display string goes back to the caller through
 * setResult and the screen finishes.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.javabean.params.EditGenderBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

public class ProfileEditGenderActivity extends BaseActivity {

    @InjectView(R.id.rl_gender_male)
    public RelativeLayout rlMaleLayout;
    @InjectView(R.id.rl_gender_femal)
    public RelativeLayout rlFemaleLayout;
    @InjectView(R.id.gender_male_selected)
    public ImageView maleSelected;
    @InjectView(R.id.gender_female_selected)
    public ImageView femaleSelected;

    private Intent mIntent;
    /**
     * Display string picked in save; the success callback reads it for the result intent, so save
     * sets it before the request is sent.
     */
    private String gender="";

    @Override
    protected int setLayoutId() {
        return R.layout.profile_edit_gender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any of the view fields below are read, or they are still null.
        ButterKnife.inject(this);
        mIntent=getIntent();
        if (mIntent!=null){
            String genderString=mIntent.getStringExtra("gender");
            // The male string shows only the male check, the female string only the female check,
            // and any other value shows neither.
            if (genderString.equalsIgnoreCase("男")){
                maleSelected.setVisibility(View.VISIBLE);
                femaleSelected.setVisibility(View.GONE);
            }else if (genderString.equalsIgnoreCase("女")){
                femaleSelected.setVisibility(View.VISIBLE);
                maleSelected.setVisibility(View.GONE);
            }else{
                femaleSelected.setVisibility(View.GONE);
                maleSelected.setVisibility(View.GONE);
            }
        }
        setToolbarTitle("性别");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);

        showRightMenu();
        // The confirm icon starts in its enabled form only when a preselection exists, but the
        // click still calls save either way.
        if (femaleSelected.getVisibility()==View.VISIBLE || maleSelected.getVisibility()==View.VISIBLE){
            getToolbarRightMenu().setImageResource(R.mipmap.ic_ok_able);
        }else{
            getToolbarRightMenu().setImageResource(R.mipmap.ic_ok);
        }

        getToolbarRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });


        // Each row click shows its own check and hides the other, so after any click exactly one
        // image is visible and the confirm icon is enabled.
        rlMaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleSelected.setVisibility(View.GONE);
                maleSelected.setVisibility(View.VISIBLE);
                getToolbarRightMenu().setImageResource(R.mipmap.ic_ok_able);
            }
        });

        rlFemaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleSelected.setVisibility(View.VISIBLE);
                maleSelected.setVisibility(View.GONE);
                getToolbarRightMenu().setImageResource(R.mipmap.ic_ok_able);
            }
        });

    }

    private void save(){
        EditGenderBean genderBean=new EditGenderBean();
        // Female is tested first. Visible female gives sex "1", visible male gives "2", and
        // neither gives "0" with an empty display string. For example, after a tap on the male row
        // femaleSelected is GONE, so gender becomes the male string and sex is "2".
        if (femaleSelected.getVisibility()==View.VISIBLE){
            gender="女";
            genderBean.setSex("1");
        }else if (maleSelected.getVisibility()==View.VISIBLE){
            gender="男";
            genderBean.setSex("2");
        }else{
            gender="";
            genderBean.setSex("0");
        }


        genderBean.set_t(getToken());
        // The loading dialog is dismissed in each of the three callbacks, so every outcome path
        // has to keep its dimissDialog call.
        DialogManager.showLoading(ProfileEditGenderActivity.this);

        HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_UPDATEGENDER, genderBean, "修改性别", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object obj, String action) {
                DialogManager.dimissDialog();
                showToast("修改成功");
                Intent intent=new Intent(ProfileEditGenderActivity.this,UserProfileActivity.class);
                // The caller gets the display string back under the same "gender" key it passed
                // in; the intent only carries the extra through setResult.
                intent.putExtra("gender",gender);
                ProfileEditGenderActivity.this.setResult(RESULT_OK,intent);
                ProfileEditGenderActivity.this.finishCurrentActivity();
            }

            @Override
            public void requestEmpty(String tip, String action) {
                DialogManager.dimissDialog();
                showToast(tip);
            }

            @Override
            public void requestFailed(int failedCode, String message, String action) {
                DialogManager.dimissDialog();
                showToast(message);
            }
        });

    }
}
