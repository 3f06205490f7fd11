/*
 * Binds the address list, the new-address button and the empty-state image into
 * ProfileEditAddressActivity's public fields, failing through the ButterKnife finder if an id is
 * missing from the layout. reset nulls all three so the activity drops its view references.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class ProfileEditAddressActivity$$ViewInjector<T extends com.obveren.woshucustomer.ui.activity.user.ProfileEditAddressActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.address_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.btn_new_address, "field 'btNewAddress'");
    target.btNewAddress = finder.castView(view, R.id.btn_new_address, "field 'btNewAddress'");
    view = finder.findRequiredView(source, R.id.empty_image, "field 'emptyImage'");
    target.emptyImage = finder.castView(view, R.id.empty_image, "field 'emptyImage'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.btNewAddress = null;
    target.emptyImage = null;
  }
}
