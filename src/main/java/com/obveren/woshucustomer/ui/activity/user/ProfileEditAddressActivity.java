/*
 * Shows the user's saved addresses and hands one back to the caller. Each onResume calls
 * initAddress, which sends the token with an HTTP PUT and parses the reply through UserDao into
 * addressBeans. It then shows either the list, through an AddressAdapter, or the empty image.
 * Leaving through the toolbar arrow or the back key runs setNewAddr, which finds the checked radio
 * button among the visible rows. It then sets RESULT_OK with that address, or a blank one, under
 * the "addr" extra.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.dao.UserDao;
import com.obveren.woshucustomer.javabean.resultbean.AddressBean;
import com.obveren.woshucustomer.javabean.resultbean.TokenBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.ui.adapter.AddressAdapter;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.LoggerUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import java.util.List;

/**
 * 查看地址列表界面
 */
public class ProfileEditAddressActivity extends BaseActivity {

    @InjectView(R.id.address_listview)
    public ListView mListView;
    @InjectView(R.id.btn_new_address)
    public Button btNewAddress;
    @InjectView(R.id.empty_image)
    public ImageView emptyImage;

    public Activity mActivity;

    //地址列表
    private List<AddressBean> addressBeans;

    /**
     * Rebuilt on each non-empty load and given the current token from getToken.
     */
    private AddressAdapter addressAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.profile_edit_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        mActivity = this;
        //设置toolbarTitle
        setToolbarTitle("地址管理");
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        // The toolbar arrow sets the result before finishing, just as onBackPressed does, so the
        // caller gets an address on either exit path.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNewAddr();
                finishCurrentActivity();
            }
        });
        btNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileEditAddressActivity.this, ProfileNewAddressActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

    }


    //设置新地址到上一个页面
    private void setNewAddr() {
        int position = getSelectedPosition();
        Intent newIntent = new Intent(ProfileEditAddressActivity.this, UserProfileActivity.class);
        // When no addresses are loaded, a bean with address and all three ids set to empty strings
        // is returned, so the caller gets an "addr" extra in both branches.
        if (addressBeans == null || addressBeans.size()==0){
            AddressBean nullBean = new AddressBean();
            nullBean.setAddress("");
            nullBean.setS_id("");
            nullBean.setC_id("");
            nullBean.setQ_id("");
            newIntent.putExtra("addr", nullBean);
        }else{
            // position is 0 when no radio button is checked, so the first address is returned by
            // default.
            newIntent.putExtra("addr", addressBeans.get(position));
        }
        // The result must be set before the activity finishes, which is why both exit paths call
        // this method first.
        setResult(RESULT_OK, newIntent);
    }

    /**
     * 地址获取
     */
    public void initAddress() {
        TokenBean tokenBean = new TokenBean();
        tokenBean.set_t(getToken());
        DialogManager.showLoading(this);
        HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_SHOWADDRESS, tokenBean, "查看地址", new HttpDoneListener() {
            @Override
            public void requestSuccess(Object data, String actionName) {
                LoggerUtils.e((String) data);
                DialogManager.dimissDialog();
                UserDao dao = new UserDao();
                addressBeans = dao.getUserAddresses((String) data);
                // A null or empty parse result shows emptyImage and hides the list instead.
                if (addressBeans != null && addressBeans.size() > 0) {
                    emptyImage.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    addressAdapter = new AddressAdapter(ProfileEditAddressActivity.this, addressBeans, getToken());
                    mListView.setAdapter(addressAdapter);

                } else {
                    emptyImage.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestEmpty(String message, String actionName) {

            }

            @Override
            public void requestFailed(int failedCode, String failedMsg, String actionName) {
                DialogManager.dimissDialog();
                showToast(failedMsg);
            }
        });
    }


    //获得已经选择的地址参数
    public int getSelectedPosition() {
        // Stays 0 when no visible row is checked; if several rows are checked, the last one
        // scanned wins.
        int selectedPosition = 0;

        View item = null;
        //获得总和要循环的数值
        int count = mListView.getCount();

        for (int i = 0; i < count; i++) {
            //程序是根据listview的现实情况获得view，在这点上我们需要特别注意 getChildAt(i),是从现实的第一个视图开始 ，而不是从数据里的第一个开始
            item = mListView.getChildAt(i);
            // Indexes past the rows currently laid out give null and are skipped. The data
            // position is firstVisiblePosition plus the child index, so a first visible row of 3
            // and a checked child 1 give 4.
            if (item == null) {
                continue;
            }
            // Each row layout must contain an rb_light RadioButton, or findViewById returns null
            // and isChecked throws.
            RadioButton rdoBtn = (RadioButton) item.findViewById(R.id.rb_light);
            if (rdoBtn.isChecked()) {
                selectedPosition = mListView.getFirstVisiblePosition() + i;
                LoggerUtils.out("选择了第" + selectedPosition + "个地址作为默认地址");
            }
        }
        return selectedPosition;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the list when the user comes back
        // from adding an address.
        initAddress();
    }

    @Override
    public void onBackPressed() {
        setNewAddr();
        // setNewAddr runs before super.onBackPressed because the default back handling finishes
        // the activity, and the result must already be set by then.
        super.onBackPressed();
    }
}
