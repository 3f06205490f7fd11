/*
 * Binds the ten views of the registration-completion screen into the public fields of a
 * RegisterDoneActivity, and later clears them. inject looks up each view id in the source through
 * ButterKnife's Finder, requires that view to exist, and casts it to the field's declared type.
 * reset sets the same fields back to null. inject must run before the activity touches any of
 * these fields. The ids and field names here match the @InjectView annotations on the activity.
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
 * The type bound limits targets to RegisterDoneActivity or a subclass, which lets this class
 * assign the activity's public view fields directly.
 */
public class RegisterDoneActivity$$ViewInjector<T extends com.obveren.woshucustomer.ui.activity.user.RegisterDoneActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds one view and then casts it. findRequiredView fails when the id is
   * absent from source, so injection stops at the first missing view. The quoted field description
   * is passed along for ButterKnife's error message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_register_phone_done_layout, "field 'rlRegisterDonelayout'");
    target.rlRegisterDonelayout = finder.castView(view, R.id.rl_register_phone_done_layout, "field 'rlRegisterDonelayout'");
    view = finder.findRequiredView(source, R.id.rl_register_done_pass_layout, "field 'rlRegisterDonePassLayout'");
    target.rlRegisterDonePassLayout = finder.castView(view, R.id.rl_register_done_pass_layout, "field 'rlRegisterDonePassLayout'");
    view = finder.findRequiredView(source, R.id.et_register_done_phone, "field 'etDoneName'");
    target.etDoneName = finder.castView(view, R.id.et_register_done_phone, "field 'etDoneName'");
    view = finder.findRequiredView(source, R.id.et_register_done_pass, "field 'etDonePass'");
    target.etDonePass = finder.castView(view, R.id.et_register_done_pass, "field 'etDonePass'");
    view = finder.findRequiredView(source, R.id.btn_register_done_next, "field 'btnDone'");
    target.btnDone = finder.castView(view, R.id.btn_register_done_next, "field 'btnDone'");
    view = finder.findRequiredView(source, R.id.et_register_done_code, "field 'etInviteCode'");
    target.etInviteCode = finder.castView(view, R.id.et_register_done_code, "field 'etInviteCode'");
    view = finder.findRequiredView(source, R.id.rl_register_done_code_layout, "field 'inviteLayout'");
    target.inviteLayout = finder.castView(view, R.id.rl_register_done_code_layout, "field 'inviteLayout'");
    view = finder.findRequiredView(source, R.id.imageview_register_done_code, "field 'imageInvite'");
    target.imageInvite = finder.castView(view, R.id.imageview_register_done_code, "field 'imageInvite'");
    view = finder.findRequiredView(source, R.id.imageview_phone_register_done, "field 'imageUserName'");
    target.imageUserName = finder.castView(view, R.id.imageview_phone_register_done, "field 'imageUserName'");
    view = finder.findRequiredView(source, R.id.imageview_register_done_pass, "field 'imageDonePass'");
    target.imageDonePass = finder.castView(view, R.id.imageview_register_done_pass, "field 'imageDonePass'");
  }

  /**
   * Nulls every field that inject assigned, so the target holds no view references after reset.
   */
  @Override public void reset(T target) {
    target.rlRegisterDonelayout = null;
    target.rlRegisterDonePassLayout = null;
    target.etDoneName = null;
    target.etDonePass = null;
    target.btnDone = null;
    target.etInviteCode = null;
    target.inviteLayout = null;
    target.imageInvite = null;
    target.imageUserName = null;
    target.imageDonePass = null;
  }
}
