/*
 * Creates or edits an address, with the mode chosen by the int "type" extra: 1 edits the
 * AddressBean passed as "address", and 2 creates a new one. A CityPicker inflated into a container
 * sets the province, city and district fields and the region text, while the detail field is typed
 * by hand. The toolbar save button dispatches to editAddress or newAddress; each requires a
 * region, sends a PUT with the token and finishes on success. Opening the picker container hides
 * the soft keyboard, and tapping the detail field shows the keyboard and hides the container.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.javabean.params.EditAddressBean;
import com.obveren.woshucustomer.javabean.params.NewAddressBean;
import com.obveren.woshucustomer.javabean.resultbean.AddressBean;
import com.obveren.woshucustomer.ui.activity.BaseActivity;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.cityutil.CityPicker;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

public class ProfileNewAddressActivity extends BaseActivity {

    @InjectView(R.id.rl_province_layout)
    public RelativeLayout rlProvinceLayout;
    @InjectView(R.id.et_province)
    public EditText etProvinceText;
    @InjectView(R.id.et_details_address)
    public EditText etDetailsAddress;
    @InjectView(R.id.city_layout)
    public LinearLayout llCityLayout;
    public CityPicker cityPicker;
    /**
     * Inflated once and kept, so initProvinceDialog adds it to llCityLayout only when it is still
     * null.
     */
    private View cityDialog;

    private Intent mIntent;
    /**
     * 1 means edit and 2 means new; with no extra it is 0, the title is not set and the save click
     * does nothing.
     */
    private int type;
    private AddressBean addressBean;
    private InputMethodManager imm;

    /**
     * Region values sent to the server. Mode 1 fills them from the edited address, and every
     * picker selection overwrites them; in mode 2 they stay null until a selection is made.
     */
    private String province;
    private String city;
    private String country;
    @Override
    protected int setLayoutId() {
        return R.layout.profile_new_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // initProvinceDialog adds a view to llCityLayout, so it must come after
        // ButterKnife.inject.
        initProvinceDialog();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mIntent = getIntent();
        if (mIntent != null) {
            type = mIntent.getIntExtra("type", 0);
            if (type == 1) {
                setToolbarTitle("修改地址");
                addressBean = (AddressBean) mIntent.getSerializableExtra("address");
                etDetailsAddress.setText(addressBean.getAddress());
                // The region text is the three ids joined with no separator; editAddress only
                // checks that this text is non-empty.
                etProvinceText.setText(addressBean.getS_id()+addressBean.getC_id()+addressBean.getQ_id());

                province=addressBean.getS_id();
                city=addressBean.getC_id();
                country=addressBean.getQ_id();
            } else if (type == 2) {
                setToolbarTitle("新建地址");
            }
        }

        showRightMenu();
        // The save icon is always shown in its enabled form; the checks happen in editAddress and
        // newAddress.
        getToolbarRightMenu().setImageResource(R.mipmap.ic_save_able);


        getToolbarRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    editAddress();
                } else if (type == 2) {
                    newAddress();
                }
            }
        });
        getToolbar().setNavigationIcon(R.mipmap.ic_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
                // The keyboard is hidden through the detail field's window token so it does not
                // stay up after the screen closes.
                imm.hideSoftInputFromWindow(etDetailsAddress.getWindowToken(), 0);
            }
        });

        rlProvinceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the picker, then the container
                // slides in with the enter animation.
                imm.hideSoftInputFromWindow(etDetailsAddress.getWindowToken(), 0);
                llCityLayout.setVisibility(View.VISIBLE);
                llCityLayout.setAnimation(AnimationUtils.loadAnimation(ProfileNewAddressActivity.this, R.anim.enter));

            }
        });

        etDetailsAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SHOW_FORCED raises the keyboard on a tap, and the picker container is hidden
                // with the exit animation, so the two never show together.
                imm.showSoftInput(etDetailsAddress, InputMethodManager.SHOW_FORCED);
                llCityLayout.setVisibility(View.GONE);
                llCityLayout.setAnimation(AnimationUtils.loadAnimation(ProfileNewAddressActivity.this, R.anim.exit));
            }
        });


    }

    private void editAddress(){
        String provinceString = etProvinceText.getText().toString().trim();
        String details = etDetailsAddress.getText().toString().trim();

        // Only the region text is required; the detail text may be empty and is sent as it is.
        if ("".equalsIgnoreCase(provinceString)) {
            showToast("请选择省市");
        } else {
            EditAddressBean editAddressBean = new EditAddressBean();
            // The bean is filled only when an address came in with the intent, which happens in
            // mode 1.
            if (addressBean != null) {
                editAddressBean.set_t(getToken());
                editAddressBean.setAddress_id(addressBean.getId());
                editAddressBean.setSheng(province);
                editAddressBean.setCity(city);
                editAddressBean.setQu(country);
                editAddressBean.setAddress(details);
            }
            HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_UPDATEADDRESS, editAddressBean, "修改地址", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    showToast("修改成功");
                    // Finishes without setResult, so the caller gets no result data from this
                    // screen.
                    ProfileNewAddressActivity.this.finishCurrentActivity();
                }

                @Override
                public void requestEmpty(String tip, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String message, String action) {
                    showToast(message);
                }
            });
        }

    }

    private void newAddress(){

        String provinceString = etProvinceText.getText().toString().trim();
        String details = etDetailsAddress.getText().toString().trim();

        if ("".equalsIgnoreCase(provinceString)) {
            showToast("请选择省市");
        } else {
            // This local shadows the addressBean field, so the field is left untouched in create
            // mode.
            NewAddressBean addressBean=new NewAddressBean();
            addressBean.set_t(getToken());
            addressBean.setSheng(province);
            addressBean.setCity(city);
            addressBean.setQu(country);
            addressBean.setAddress(details);

            HttpCommonUtils.httpPut(this, ConstURL.PASSPORT_ADDADDRESS, addressBean, "新建地址", new HttpDoneListener() {
                @Override
                public void requestSuccess(Object obj, String action) {
                    showToast("新建成功");
                    ProfileNewAddressActivity.this.finishCurrentActivity();
                }

                @Override
                public void requestEmpty(String tip, String action) {

                }

                @Override
                public void requestFailed(int failedCode, String message, String action) {
                    showToast(message);
                }
            });
        }
    }
    private void initProvinceDialog() {

        // The guard keeps repeated calls from adding a second picker view to the container.
        if (cityDialog == null) {
            cityDialog = LayoutInflater.from(this).inflate(R.layout.city_dialog, null);
            cityPicker = (CityPicker) cityDialog.findViewById(R.id.citypicker);
            llCityLayout.addView(cityDialog);
        }
        // The listener is set on every call and replaces any earlier one.
        cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
            @Override
            public void selected(boolean selected) {
                // Only a true selection updates the state: the region text gets the picker's
                // combined string and the three parts are stored. A false call keeps the previous
                // values.
                if (selected) {
                    etProvinceText.setText(cityPicker.getCity_string());
                    province =cityPicker.getProvince();
                    city=cityPicker.getCity();
                    country=cityPicker.getCountry();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground, so it does not carry
        // over to the next screen.
        imm.hideSoftInputFromWindow(etDetailsAddress.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity; the keyboard is then hidden through the
        // detail field's window token.
        imm.hideSoftInputFromWindow(etDetailsAddress.getWindowToken(), 0);
    }
}
