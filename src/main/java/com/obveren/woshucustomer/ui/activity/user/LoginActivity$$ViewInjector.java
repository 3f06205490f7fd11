package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class LoginActivity$$ViewInjector<T extends com.obveren.woshucustomer.ui.activity.user.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the inflated layout. Every id here must therefore
    // exist there, and the quoted field name appears in that error.
    view = (View) finder.findRequiredView(source, R.id.rl_login_phone_layout, "field 'rlPhoneLayout'");
    target.rlPhoneLayout = (RelativeLayout) finder.castView(view, R.id.rl_login_phone_layout, "field 'rlPhoneLayout'");
    view = (View) finder.findRequiredView(source, R.id.rl_login_pass_layout, "field 'rlPassLayout'");
    target.rlPassLayout = (RelativeLayout) finder.castView(view, R.id.rl_login_pass_layout, "field 'rlPassLayout'");
    view = (View) finder.findRequiredView(source, R.id.et_user_login_phone, "field 'etLoginPhone'");
    target.etLoginPhone = (EditText) finder.castView(view, R.id.et_user_login_phone, "field 'etLoginPhone'");
    view = (View) finder.findRequiredView(source, R.id.et_user_login_pass, "field 'etLoginPass'");
    target.etLoginPass = (EditText) finder.castView(view, R.id.et_user_login_pass, "field 'etLoginPass'");
    view = (View) finder.findRequiredView(source, R.id.btn_user_login, "field 'btnLogin'");
    target.btnLogin = (Button) finder.castView(view, R.id.btn_user_login, "field 'btnLogin'");
    view = (View) finder.findRequiredView(source, R.id.btn_forget_pass, "field 'btnForgetPass'");
    target.btnForgetPass = (Button) finder.castView(view, R.id.btn_forget_pass, "field 'btnForgetPass'");
    view = (View) finder.findRequiredView(source, R.id.imageview_phone_login, "field 'iconPhone'");
    target.iconPhone = (ImageView) finder.castView(view, R.id.imageview_phone_login, "field 'iconPhone'");
    view = (View) finder.findRequiredView(source, R.id.imageview_pass_login, "field 'iconPass'");
    target.iconPass = (ImageView) finder.castView(view, R.id.imageview_pass_login, "field 'iconPass'");
  }

  /**
   * Nulls all eight fields. Any listener that touches them after this would throw a
   * NullPointerException.
   */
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
