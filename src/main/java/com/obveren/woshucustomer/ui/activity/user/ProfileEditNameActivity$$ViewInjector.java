/*
 * Binds ProfileEditNameActivity's clear icon and name field by resource id, failing through
 * findRequiredView if either id is missing from the source, and reset nulls both fields so the
 * views are released.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class ProfileEditNameActivity$$ViewInjector<T extends ProfileEditNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_clear, "field 'iconClear'");
    target.iconClear = finder.castView(view, R.id.icon_clear, "field 'iconClear'");
    view = finder.findRequiredView(source, R.id.et_edit_username, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.et_edit_username, "field 'etUserName'");
  }

  @Override public void reset(T target) {
    target.iconClear = null;
    target.etUserName = null;
  }
}
