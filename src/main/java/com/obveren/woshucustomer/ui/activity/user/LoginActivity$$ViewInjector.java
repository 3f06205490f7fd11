/*
 * Binds the eight login-screen views into the matching public fields of a LoginActivity and clears
 * them again. inject looks up each view by its resource id in the given source through the
 * ButterKnife finder, which fails with the quoted field description when an id is missing from the
 * layout. It then casts each view to the field's declared type. reset nulls the same fields, so
 * the activity stops holding view references. The field names here must stay in step with the
 * @InjectView fields declared in LoginActivity.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class LoginActivity$$ViewInjector<T extends com.obveren.woshucustomer.ui.activity.user.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds a view and then casts it, so a widget of the wrong type fails here,
    // at injection, instead of later where the field is used.
    view = finder.findRequiredView(source, R.id.rl_login_phone_layout, "field 'rlPhoneLayout'");
    target.rlPhoneLayout = finder.castView(view, R.id.rl_login_phone_layout, "field 'rlPhoneLayout'");
    view = finder.findRequiredView(source, R.id.rl_login_pass_layout, "field 'rlPassLayout'");
    target.rlPassLayout = finder.castView(view, R.id.rl_login_pass_layout, "field 'rlPassLayout'");
    view = finder.findRequiredView(source, R.id.et_user_login_phone, "field 'etLoginPhone'");
    target.etLoginPhone = finder.castView(view, R.id.et_user_login_phone, "field 'etLoginPhone'");
    view = finder.findRequiredView(source, R.id.et_user_login_pass, "field 'etLoginPass'");
    target.etLoginPass = finder.castView(view, R.id.et_user_login_pass, "field 'etLoginPass'");
    view = finder.findRequiredView(source, R.id.btn_user_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_user_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btn_forget_pass, "field 'btnForgetPass'");
    target.btnForgetPass = finder.castView(view, R.id.btn_forget_pass, "field 'btnForgetPass'");
    view = finder.findRequiredView(source, R.id.imageview_phone_login, "field 'iconPhone'");
    target.iconPhone = finder.castView(view, R.id.imageview_phone_login, "field 'iconPhone'");
    view = finder.findRequiredView(source, R.id.imageview_pass_login, "field 'iconPass'");
    target.iconPass = finder.castView(view, R.id.imageview_pass_login, "field 'iconPass'");
  }

  @Override public void reset(T target) {
    target.rlPhoneLayout = null;
    target.rlPassLayout = null;
    target.etLoginPhone = null;
    target.etLoginPass = null;
    target.btnLogin = null;
    target.btnForgetPass = null;
    target.iconPhone = null;
    target.iconPass = null;
  }
}
