/*
 * Binds the nine view fields of ForgetPassStepOne to views found in source by ID, and clears them
 * again. inject looks up each ID with findRequiredView and then castView, passing a description of
 * the field to be used in the error if the view is missing or of the wrong type. reset sets the
 * same nine fields back to null.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.obveren.woshucustomer.R;

/**
 * T is bound to ForgetPassStepOne so inject and reset can assign the activity's fields directly,
 * which requires those fields to be visible from this package.
 */
public class ForgetPassStepOne$$ViewInjector<T extends ForgetPassStepOne> implements ButterKnife.Injector<T> {
  /**
   * Each field gets two calls: findRequiredView fails when the ID is absent from source, and
   * castView converts the found View to the field's declared type. The ordering of the pairs does
   * not matter, because each pair reuses the local view only for its own field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_forgetpass_phone_layout, "field 'rlRegisterLayout'");
    target.rlRegisterLayout = finder.castView(view, R.id.rl_forgetpass_phone_layout, "field 'rlRegisterLayout'");
    view = finder.findRequiredView(source, R.id.rl_forgetpass_code_layout, "field 'rlCodeLayout'");
    target.rlCodeLayout = finder.castView(view, R.id.rl_forgetpass_code_layout, "field 'rlCodeLayout'");
    view = finder.findRequiredView(source, R.id.et_user_forgetpass_phone, "field 'etRegisterPhone'");
    target.etRegisterPhone = finder.castView(view, R.id.et_user_forgetpass_phone, "field 'etRegisterPhone'");
    view = finder.findRequiredView(source, R.id.imageview_phone_forgetpass, "field 'imagePhoneSelected'");
    target.imagePhoneSelected = finder.castView(view, R.id.imageview_phone_forgetpass, "field 'imagePhoneSelected'");
    view = finder.findRequiredView(source, R.id.et_user_forgetpass_code, "field 'etRegisterCode'");
    target.etRegisterCode = finder.castView(view, R.id.et_user_forgetpass_code, "field 'etRegisterCode'");
    view = finder.findRequiredView(source, R.id.imageview_forgetpass_register, "field 'imageCodeSelected'");
    target.imageCodeSelected = finder.castView(view, R.id.imageview_forgetpass_register, "field 'imageCodeSelected'");
    view = finder.findRequiredView(source, R.id.btn_send_code_forgetpassr, "field 'btnRegisterCode'");
    target.btnRegisterCode = finder.castView(view, R.id.btn_send_code_forgetpassr, "field 'btnRegisterCode'");
    view = finder.findRequiredView(source, R.id.btn_forgetpassr_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_forgetpassr_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.ripple_btn, "field 'mrl'");
    target.mrl = finder.castView(view, R.id.ripple_btn, "field 'mrl'");
  }

  /**
   * After reset, any use of these fields by the activity would hit null until inject runs again.
   */
  @Override public void reset(T target) {
    target.rlRegisterLayout = null;
    target.rlCodeLayout = null;
    target.etRegisterPhone = null;
    target.imagePhoneSelected = null;
    target.etRegisterCode = null;
    target.imageCodeSelected = null;
    target.btnRegisterCode = null;
    target.btnNext = null;
    target.mrl = null;
  }
}
