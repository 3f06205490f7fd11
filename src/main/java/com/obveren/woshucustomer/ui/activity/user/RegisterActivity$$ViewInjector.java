/*
 * Binds each view field of a RegisterActivity to its layout view by id, and clears those fields
 * again. inject looks up every id in the source with findRequiredView, then castView converts the
 * view to the field's declared type and stores it. reset sets the same nine fields back to null.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
    /**
     * Runs the lookups one after another and reuses one local. The quoted field name goes into the
     * error ButterKnife raises when an id is absent from the source, so a layout lacking any of
     * these ids fails here rather than at first use.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_register_phone_layout, "field 'rlRegisterLayout'");
        target.rlRegisterLayout = finder.castView(view, R.id.rl_register_phone_layout, "field 'rlRegisterLayout'");
        view = finder.findRequiredView(source, R.id.rl_register_code_layout, "field 'rlCodeLayout'");
        target.rlCodeLayout = finder.castView(view, R.id.rl_register_code_layout, "field 'rlCodeLayout'");
        view = finder.findRequiredView(source, R.id.et_user_register_phone, "field 'etRegisterPhone'");
        target.etRegisterPhone = finder.castView(view, R.id.et_user_register_phone, "field 'etRegisterPhone'");
        view = finder.findRequiredView(source, R.id.et_user_register_code, "field 'etRegisterCode'");
        target.etRegisterCode = finder.castView(view, R.id.et_user_register_code, "field 'etRegisterCode'");
        view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnRegisterCode'");
        target.btnRegisterCode = finder.castView(view, R.id.btn_send_code, "field 'btnRegisterCode'");
        view = finder.findRequiredView(source, R.id.btn_register_next, "field 'btnNext'");
        target.btnNext = finder.castView(view, R.id.btn_register_next, "field 'btnNext'");
        view = finder.findRequiredView(source, R.id.imageview_phone_register, "field 'iconPhone'");
        target.iconPhone = finder.castView(view, R.id.imageview_phone_register, "field 'iconPhone'");
        view = finder.findRequiredView(source, R.id.imageview_code_register, "field 'iconCode'");
        target.iconCode = finder.castView(view, R.id.imageview_code_register, "field 'iconCode'");
        // The ripple wrapper lands in mrl, the view whose background the activity swaps to show
        // whether the next button looks enabled.
        view = finder.findRequiredView(source, R.id.btn_ripple, "field 'mrl'");
        target.mrl = finder.castView(view, R.id.btn_ripple, "field 'mrl'");
    }

    /**
     * Drops the view references so the target no longer holds its views; these fields read null
     * until inject runs again.
     */
    public void reset(T target) {
        target.rlRegisterLayout = null;
        target.rlCodeLayout = null;
        target.etRegisterPhone = null;
        target.etRegisterCode = null;
        target.btnRegisterCode = null;
        target.btnNext = null;
        target.iconPhone = null;
        target.iconCode = null;
        target.mrl = null;
    }
}
