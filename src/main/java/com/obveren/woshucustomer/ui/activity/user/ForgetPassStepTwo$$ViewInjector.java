/*
 * Binds the seven view fields of ForgetPassStepTwo to views found in source by ID, and clears them
 * again. inject pairs findRequiredView with castView for each ID, so a missing view or one of the
 * wrong type fails with the given field description. reset nulls all seven fields.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

/**
 * T is bound to ForgetPassStepTwo so its fields can be assigned directly, which needs them to be
 * visible from this package.
 */
public class ForgetPassStepTwo$$ViewInjector<T extends ForgetPassStepTwo> implements ButterKnife.Injector<T> {
  /**
   * Each castView call converts the View just found to the target field's declared type. The local
   * view is overwritten for every field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_forget_pass_new_layout, "field 'rlPassNewLayout'");
    target.rlPassNewLayout = finder.castView(view, R.id.rl_forget_pass_new_layout, "field 'rlPassNewLayout'");
    view = finder.findRequiredView(source, R.id.rl_pass_again_layout, "field 'rlPassAgainLayout'");
    target.rlPassAgainLayout = finder.castView(view, R.id.rl_pass_again_layout, "field 'rlPassAgainLayout'");
    view = finder.findRequiredView(source, R.id.imageview_forget_two, "field 'imageForget'");
    target.imageForget = finder.castView(view, R.id.imageview_forget_two, "field 'imageForget'");
    view = finder.findRequiredView(source, R.id.et_forget_two_pass_new, "field 'etPassNew'");
    target.etPassNew = finder.castView(view, R.id.et_forget_two_pass_new, "field 'etPassNew'");
    view = finder.findRequiredView(source, R.id.et_pass_again, "field 'etPassAgain'");
    target.etPassAgain = finder.castView(view, R.id.et_pass_again, "field 'etPassAgain'");
    view = finder.findRequiredView(source, R.id.imageview_pass_again, "field 'imageAgain'");
    target.imageAgain = finder.castView(view, R.id.imageview_pass_again, "field 'imageAgain'");
    view = finder.findRequiredView(source, R.id.btn_pass_submit, "field 'btnPassSubmit'");
    target.btnPassSubmit = finder.castView(view, R.id.btn_pass_submit, "field 'btnPassSubmit'");
  }

  /**
   * The activity's view fields are null from here until inject runs again.
   */
  @Override public void reset(T target) {
    target.rlPassNewLayout = null;
    target.rlPassAgainLayout = null;
    target.imageForget = null;
    target.etPassNew = null;
    target.etPassAgain = null;
    target.imageAgain = null;
    target.btnPassSubmit = null;
  }
}
