/*
 * Binds PaySubmitActivity's view fields to the layout views with matching resource ids, and clears
 * them again. inject looks up each id in the given source through the Finder and casts the view to
 * the field's declared type. reset sets all thirteen fields back to null. The activity can only
 * use these fields after inject has run and before reset runs.
 */
package com.obveren.woshucustomer.ui.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class PaySubmitActivity$$ViewInjector<T extends com.obveren.woshucustomer.ui.activity.shop.PaySubmitActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a missing id fails here, with the quoted field name in the
   * message, instead of leaving a null field. The cast uses the target field's type, so a view of
   * the wrong kind in the layout also fails at this point. The order simply follows the field
   * declarations.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_submit_thumb, "field 'shopThumb'");
    target.shopThumb = finder.castView(view, R.id.shop_submit_thumb, "field 'shopThumb'");
    view = finder.findRequiredView(source, R.id.tv_submit_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_submit_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tv_pay_submit_address, "field 'tvShopAddress'");
    target.tvShopAddress = finder.castView(view, R.id.tv_pay_submit_address, "field 'tvShopAddress'");
    view = finder.findRequiredView(source, R.id.tv_shop_submit_consume_money, "field 'tvConsumeMoney'");
    target.tvConsumeMoney = finder.castView(view, R.id.tv_shop_submit_consume_money, "field 'tvConsumeMoney'");
    view = finder.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithdraw'");
    target.tvWithdraw = finder.castView(view, R.id.tv_withdraw, "field 'tvWithdraw'");
    view = finder.findRequiredView(source, R.id.tv_obtain_grade, "field 'tvObtain'");
    target.tvObtain = finder.castView(view, R.id.tv_obtain_grade, "field 'tvObtain'");
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon'");
    target.tvCoupon = finder.castView(view, R.id.tv_coupon, "field 'tvCoupon'");
    view = finder.findRequiredView(source, R.id.tv_reality_pay, "field 'tvRealityPay'");
    target.tvRealityPay = finder.castView(view, R.id.tv_reality_pay, "field 'tvRealityPay'");
    view = finder.findRequiredView(source, R.id.rl_alipay_layout, "field 'rlAlipayLayout'");
    target.rlAlipayLayout = finder.castView(view, R.id.rl_alipay_layout, "field 'rlAlipayLayout'");
    view = finder.findRequiredView(source, R.id.rl_weixin_pay, "field 'rlWeinPayLayout'");
    target.rlWeinPayLayout = finder.castView(view, R.id.rl_weixin_pay, "field 'rlWeinPayLayout'");
    view = finder.findRequiredView(source, R.id.radiobtn_alipay, "field 'radiobtnAlipay'");
    target.radiobtnAlipay = finder.castView(view, R.id.radiobtn_alipay, "field 'radiobtnAlipay'");
    view = finder.findRequiredView(source, R.id.radiobtn_weixin, "field 'radiobtnWeixin'");
    target.radiobtnWeixin = finder.castView(view, R.id.radiobtn_weixin, "field 'radiobtnWeixin'");
    view = finder.findRequiredView(source, R.id.btn_pay_submit, "field 'btnSubmitPay'");
    target.btnSubmitPay = finder.castView(view, R.id.btn_pay_submit, "field 'btnSubmitPay'");
  }

  /**
   * Drops every view reference that inject set, so the activity no longer holds the views; any use
   * of these fields before the next inject sees null.
   */
  @Override public void reset(T target) {
    target.shopThumb = null;
    target.tvShopName = null;
    target.tvShopAddress = null;
    target.tvConsumeMoney = null;
    target.tvWithdraw = null;
    target.tvObtain = null;
    target.tvCoupon = null;
    target.tvRealityPay = null;
    target.rlAlipayLayout = null;
    target.rlWeinPayLayout = null;
    target.radiobtnAlipay = null;
    target.radiobtnWeixin = null;
    target.btnSubmitPay = null;
  }
}
