/*
 * Binds the profile screen's widget fields to views found by resource id in a given source, and
 * unbinds them by clearing the same fields. inject runs a find-then-cast pair for each of the
 * fourteen fields and writes straight into the target's public fields. reset nulls each of those
 * fields, so the target keeps no view references after teardown. The activity triggers this with
 * ButterKnife.inject(this) in onCreate, before it touches any of these fields.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.ui.view.CircleImageView;

public class UserProfileActivity$$ViewInjector<T extends com.obveren.woshucustomer.ui.activity.user.UserProfileActivity> implements ButterKnife.Injector<T> {

  /**
   * Every lookup is required. If an id is missing from the source, or its view has the wrong type,
   * injection stops with an error that uses the quoted field description. Fields are filled in the
   * order written, so an error leaves the earlier fields set and the later ones null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every pair: it holds the untyped result of findRequiredView,
    // and castView then turns it into each field's declared type.
    view = finder.findRequiredView(source, R.id.user_profile_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_profile_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_profile_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_profile_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.rl_user_profile_name, "field 'rlProfileNameLayout'");
    target.rlProfileNameLayout = finder.castView(view, R.id.rl_user_profile_name, "field 'rlProfileNameLayout'");
    view = finder.findRequiredView(source, R.id.rl_user_profile_pass, "field 'rlProfileUserPassLayout'");
    target.rlProfileUserPassLayout = finder.castView(view, R.id.rl_user_profile_pass, "field 'rlProfileUserPassLayout'");
    view = finder.findRequiredView(source, R.id.tv_user_profile_phone, "field 'tvUserPhone'");
    target.tvUserPhone = finder.castView(view, R.id.tv_user_profile_phone, "field 'tvUserPhone'");
    view = finder.findRequiredView(source, R.id.rl_user_profile_phone, "field 'rlUserPhoneLayout'");
    target.rlUserPhoneLayout = finder.castView(view, R.id.rl_user_profile_phone, "field 'rlUserPhoneLayout'");
    view = finder.findRequiredView(source, R.id.tv_user_profile_gender, "field 'tvUserGender'");
    target.tvUserGender = finder.castView(view, R.id.tv_user_profile_gender, "field 'tvUserGender'");
    view = finder.findRequiredView(source, R.id.rl_user_profile_gender, "field 'rlUserGenderLayout'");
    target.rlUserGenderLayout = finder.castView(view, R.id.rl_user_profile_gender, "field 'rlUserGenderLayout'");
    view = finder.findRequiredView(source, R.id.tv_user_profile_birthday, "field 'tvUserBirthday'");
    target.tvUserBirthday = finder.castView(view, R.id.tv_user_profile_birthday, "field 'tvUserBirthday'");
    view = finder.findRequiredView(source, R.id.rl_user_profile_birthday, "field 'rlUserBirthdayLayout'");
    target.rlUserBirthdayLayout = finder.castView(view, R.id.rl_user_profile_birthday, "field 'rlUserBirthdayLayout'");
    view = finder.findRequiredView(source, R.id.tv_user_profile_address, "field 'tvUserAddress'");
    target.tvUserAddress = finder.castView(view, R.id.tv_user_profile_address, "field 'tvUserAddress'");
    view = finder.findRequiredView(source, R.id.rl_user_profile_address, "field 'rlUserAddressLayout'");
    target.rlUserAddressLayout = finder.castView(view, R.id.rl_user_profile_address, "field 'rlUserAddressLayout'");
    // The two buttons get their click handlers in onCreate only after this method returns, so both
    // must be assigned here first.
    view = finder.findRequiredView(source, R.id.btn_user_exit, "field 'btnExit'");
    target.btnExit = finder.castView(view, R.id.btn_user_exit, "field 'btnExit'");
    view = finder.findRequiredView(source, R.id.imagebtn_profile_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.imagebtn_profile_back, "field 'btnBack'");
  }

  /**
   * Clears exactly the fields that inject fills, one for one. A new injected field has to be added
   * to both methods, or it will outlive the view it points to.
   */
  @Override public void reset(T target) {
    target.userAvatar = null;
    target.tvUserName = null;
    target.rlProfileNameLayout = null;
    target.rlProfileUserPassLayout = null;
    target.tvUserPhone = null;
    target.rlUserPhoneLayout = null;
    target.tvUserGender = null;
    target.rlUserGenderLayout = null;
    target.tvUserBirthday = null;
    target.rlUserBirthdayLayout = null;
    target.tvUserAddress = null;
    target.rlUserAddressLayout = null;
    target.btnExit = null;
    target.btnBack = null;
  }
}
