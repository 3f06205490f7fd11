package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.obveren.woshucustomer.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the source, and castView fails if the
        // view is not the declared type. Each layout id here must exist with a matching widget
        // class.
        view = (View) finder.findRequiredView(source, R.id.rl_register_phone_layout, "field 'rlRegisterLayout'");
        target.rlRegisterLayout = (RelativeLayout) finder.castView(view, R.id.rl_register_phone_layout, "field 'rlRegisterLayout'");
        view = (View) finder.findRequiredView(source, R.id.rl_register_code_layout, "field 'rlCodeLayout'");
        target.rlCodeLayout = (RelativeLayout) finder.castView(view, R.id.rl_register_code_layout, "field 'rlCodeLayout'");
        view = (View) finder.findRequiredView(source, R.id.et_user_register_phone, "field 'etRegisterPhone'");
        target.etRegisterPhone = (EditText) finder.castView(view, R.id.et_user_register_phone, "field 'etRegisterPhone'");
        view = (View) finder.findRequiredView(source, R.id.et_user_register_code, "field 'etRegisterCode'");
        target.etRegisterCode = (EditText) finder.castView(view, R.id.et_user_register_code, "field 'etRegisterCode'");
        view = (View) finder.findRequiredView(source, R.id.btn_send_code, "field 'btnRegisterCode'");
        target.btnRegisterCode = (Button) finder.castView(view, R.id.btn_send_code, "field 'btnRegisterCode'");
        view = (View) finder.findRequiredView(source, R.id.btn_register_next, "field 'btnNext'");
        target.btnNext = (Button) finder.castView(view, R.id.btn_register_next, "field 'btnNext'");
        view = (View) finder.findRequiredView(source, R.id.imageview_phone_register, "field 'iconPhone'");
        target.iconPhone = (ImageView) finder.castView(view, R.id.imageview_phone_register, "field 'iconPhone'");
        view = (View) finder.findRequiredView(source, R.id.imageview_code_register, "field 'iconCode'");
        target.iconCode = (ImageView) finder.castView(view, R.id.imageview_code_register, "field 'iconCode'");
        view = (View) finder.findRequiredView(source, R.id.btn_ripple, "field 'mrl'");
        target.mrl = (MaterialRippleLayout) finder.castView(view, R.id.btn_ripple, "field 'mrl'");
    }

    /**
     * Nulls every bound field. Listeners that still run afterwards and touch these views would hit
     * null.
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
