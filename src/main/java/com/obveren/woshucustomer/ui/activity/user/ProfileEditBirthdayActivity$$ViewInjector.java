/*
 * Binds the selected-date label and the DatePicker into ProfileEditBirthdayActivity's public
 * fields, failing through the ButterKnife finder when either id is missing. reset sets both back
 * to null.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class ProfileEditBirthdayActivity$$ViewInjector<T extends com.obveren.woshucustomer.ui.activity.user.ProfileEditBirthdayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_birth_selected, "field 'tvBirthSelected'");
    target.tvBirthSelected = finder.castView(view, R.id.tv_birth_selected, "field 'tvBirthSelected'");
    view = finder.findRequiredView(source, R.id.datepicker, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.datepicker, "field 'datePicker'");
  }

  @Override public void reset(T target) {
    target.tvBirthSelected = null;
    target.datePicker = null;
  }
}
