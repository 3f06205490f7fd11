/*
 * Butter Knife injector for WXPayEntryActivity: inject finds the required view pay_done_money in
 * the source, failing if it is absent, and casts it into tvPayDoneMoney; reset sets that field
 * back to null.
 */
package com.obveren.woshucustomer.wxapi;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class WXPayEntryActivity$$ViewInjector<T extends com.obveren.woshucustomer.wxapi.WXPayEntryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_done_money, "field 'tvPayDoneMoney'");
    target.tvPayDoneMoney = finder.castView(view, R.id.pay_done_money, "field 'tvPayDoneMoney'");
  }

  @Override public void reset(T target) {
    target.tvPayDoneMoney = null;
  }
}
