package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

/**
 * Binds tvBirthSelected and datePicker. This must run before onCreate writes the incoming birthday
 * into tvBirthSelected.
 */
public class ProfileEditBirthdayActivity$$ViewInjector<T extends com.obveren.woshucustomer.ui.activity.user.ProfileEditBirthdayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_birth_selected, "field 'tvBirthSelected'");
    target.tvBirthSelected = (TextView) finder.castView(view, R.id.tv_birth_selected, "field 'tvBirthSelected'");
    view = (View) finder.findRequiredView(source, R.id.datepicker, "field 'datePicker'");
    target.datePicker = (DatePicker) finder.castView(view, R.id.datepicker, "field 'datePicker'");
  }

  /**
   * Nulls both bound fields.
   */
  @Override public void reset(T target) {
    target.tvBirthSelected = null;
    target.datePicker = null;
  }
}
