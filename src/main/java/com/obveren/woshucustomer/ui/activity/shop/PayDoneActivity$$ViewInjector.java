/*
 * Binds the tvPayDoneMoney field of PayDoneActivity to the pay_done_money view, failing with an
 * error that names the field if the id is missing; reset sets the field back to null.
 */
package com.obveren.woshucustomer.ui.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class PayDoneActivity$$ViewInjector<T extends PayDoneActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pay_done_money, "field 'tvPayDoneMoney'");
        target.tvPayDoneMoney = finder.castView(view, R.id.pay_done_money, "field 'tvPayDoneMoney'");
    }

    @Override public void reset(T target) {
        target.tvPayDoneMoney = null;
    }
}
