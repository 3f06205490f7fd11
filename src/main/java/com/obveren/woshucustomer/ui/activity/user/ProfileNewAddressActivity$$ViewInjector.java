/*
 * Binds the four views of ProfileNewAddressActivity by resource id: the row that opens the region
 * picker, the region and detail text fields, and the container that hosts the picker. inject casts
 * each found view to its field's type, and reset nulls all four.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class ProfileNewAddressActivity$$ViewInjector<T extends ProfileNewAddressActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // define every id bound here.
    view = finder.findRequiredView(source, R.id.rl_province_layout, "field 'rlProvinceLayout'");
    target.rlProvinceLayout = finder.castView(view, R.id.rl_province_layout, "field 'rlProvinceLayout'");
    view = finder.findRequiredView(source, R.id.et_province, "field 'etProvinceText'");
    target.etProvinceText = finder.castView(view, R.id.et_province, "field 'etProvinceText'");
    view = finder.findRequiredView(source, R.id.et_details_address, "field 'etDetailsAddress'");
    target.etDetailsAddress = finder.castView(view, R.id.et_details_address, "field 'etDetailsAddress'");
    // The activity adds the inflated city picker to this container, so it must be bound before
    // initProvinceDialog runs.
    view = finder.findRequiredView(source, R.id.city_layout, "field 'llCityLayout'");
    target.llCityLayout = finder.castView(view, R.id.city_layout, "field 'llCityLayout'");
  }

  @Override public void reset(T target) {
    target.rlProvinceLayout = null;
    target.etProvinceText = null;
    target.etDetailsAddress = null;
    target.llCityLayout = null;
  }
}
