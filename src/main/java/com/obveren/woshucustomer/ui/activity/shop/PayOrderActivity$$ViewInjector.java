/*
 * Binds the fourteen annotated view fields of the payment activity to views in its layout, and
 * clears them again. inject looks up each id in the source through the ButterKnife finder, casts
 * the view to the field's declared type and stores it on the target. reset sets the same fields
 * back to null. The activity's handlers read these fields, so inject has to run before any of
 * them.
 */
package com.obveren.woshucustomer.ui.activity.shop;

import android.view.View;

import com.obveren.woshucustomer.R;

/**
 * View injection for {@link com.obveren.woshucustomer.ui.activity.shop.PayOrderActivity}.
 */
public class PayOrderActivity$$ViewInjector<T extends com.obveren.woshucustomer.ui.activity.shop.PayOrderActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * Each pair of calls first requires a view with the given id to exist in source, then casts it
   * to the field type. The finder uses the quoted field description in its error when the view is
   * missing or has the wrong type, so one bad id stops the binding at that field.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View _view;

    _view = finder.findRequiredView(source, R.id.shop_thumb_image, "field 'shopThumbImage'");
    target.shopThumbImage = (com.obveren.woshucustomer.ui.view.OrderRoundImageView) finder.castView(_view, R.id.shop_thumb_image, "field 'shopThumbImage'");

    _view = finder.findRequiredView(source, R.id.tv_shop_pay_name, "field 'tvShopName'");
    target.tvShopName = (android.widget.TextView) finder.castView(_view, R.id.tv_shop_pay_name, "field 'tvShopName'");

    _view = finder.findRequiredView(source, R.id.tv_shop_pay_desc, "field 'tvShopDesc'");
    target.tvShopDesc = (android.widget.TextView) finder.castView(_view, R.id.tv_shop_pay_desc, "field 'tvShopDesc'");

    _view = finder.findRequiredView(source, R.id.tv_shop_pay_address, "field 'tvShopAddr'");
    target.tvShopAddr = (android.widget.TextView) finder.castView(_view, R.id.tv_shop_pay_address, "field 'tvShopAddr'");

    _view = finder.findRequiredView(source, R.id.imageview_pay_check, "field 'imageviewRadiobtn'");
    target.imageviewRadiobtn = (android.widget.ImageView) finder.castView(_view, R.id.imageview_pay_check, "field 'imageviewRadiobtn'");

    _view = finder.findRequiredView(source, R.id.rl_select_radiobtn, "field 'rlPayLayout'");
    target.rlPayLayout = (android.widget.RelativeLayout) finder.castView(_view, R.id.rl_select_radiobtn, "field 'rlPayLayout'");

    _view = finder.findRequiredView(source, R.id.et_input_pay_money, "field 'etInputMoney'");
    target.etInputMoney = (android.widget.EditText) finder.castView(_view, R.id.et_input_pay_money, "field 'etInputMoney'");

    _view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (android.widget.GridView) finder.castView(_view, R.id.gridview, "field 'mGridView'");

    _view = finder.findRequiredView(source, R.id.btn_dot, "field 'btnDot'");
    target.btnDot = (android.widget.Button) finder.castView(_view, R.id.btn_dot, "field 'btnDot'");

    _view = finder.findRequiredView(source, R.id.btn_zero, "field 'btnZero'");
    target.btnZero = (android.widget.Button) finder.castView(_view, R.id.btn_zero, "field 'btnZero'");

    // The field named llKeyboardVisible is bound to the id ll_keyboard_invisible; the activity
    // uses this view as the tap target that hides the keypad.
    _view = finder.findRequiredView(source, R.id.ll_keyboard_invisible, "field 'llKeyboardVisible'");
    target.llKeyboardVisible = (android.widget.LinearLayout) finder.castView(_view, R.id.ll_keyboard_invisible, "field 'llKeyboardVisible'");

    _view = finder.findRequiredView(source, R.id.imagebtn_pay_del, "field 'imageBtnDel'");
    target.imageBtnDel = (android.widget.ImageButton) finder.castView(_view, R.id.imagebtn_pay_del, "field 'imageBtnDel'");

    _view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = (android.widget.Button) finder.castView(_view, R.id.btn_pay, "field 'btnPay'");

    _view = finder.findRequiredView(source, R.id.keyboard_layout, "field 'llKayboardLayout'");
    target.llKayboardLayout = (android.widget.LinearLayout) finder.castView(_view, R.id.keyboard_layout, "field 'llKayboardLayout'");
  }

  /**
   * Clears every field that inject sets, in the same order, so the target no longer holds
   * references to the views; the fields stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.shopThumbImage = null;
    target.tvShopName = null;
    target.tvShopDesc = null;
    target.tvShopAddr = null;
    target.imageviewRadiobtn = null;
    target.rlPayLayout = null;
    target.etInputMoney = null;
    target.mGridView = null;
    target.btnDot = null;
    target.btnZero = null;
    target.llKeyboardVisible = null;
    target.imageBtnDel = null;
    target.btnPay = null;
    target.llKayboardLayout = null;
  }
}
