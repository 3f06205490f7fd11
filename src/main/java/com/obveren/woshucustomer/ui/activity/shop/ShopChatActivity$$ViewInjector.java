/*
 * Butter Knife view binder for ShopChatActivity. inject looks up seven views from source by
 * resource id and casts each into the matching public field on the target. reset clears those same
 * fields. A view missing from the layout makes findRequiredView throw, with the quoted field
 * description in the message.
 */
package com.obveren.woshucustomer.ui.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

/**
 * Type-bound to ShopChatActivity so it can write the activity's public view fields directly; those
 * fields cannot be private for this to compile.
 */
public class ShopChatActivity$$ViewInjector<T extends ShopChatActivity> implements ButterKnife.Injector<T>{

    /**
     * Pairs each lookup with a cast to the field's declared type, such as LinearLayout, Button or
     * ListView; a view of another class fails the cast.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_pay_layout, "field 'llPayLayout'");
        target.llPayLayout = finder.castView(view, R.id.ll_pay_layout, "field 'llPayLayout'");
        view = finder.findRequiredView(source, R.id.ll_special_layout, "field 'llSpecialLayout'");
        target.llSpecialLayout = finder.castView(view, R.id.ll_special_layout, "field 'llSpecialLayout'");
        view = finder.findRequiredView(source, R.id.ll_shopinfo_layout, "field 'llShopInfoLayout'");
        target.llShopInfoLayout = finder.castView(view, R.id.ll_shopinfo_layout, "field 'llShopInfoLayout'");
        view = finder.findRequiredView(source, R.id.btn_chat_pay, "field 'btnPay'");
        target.btnPay = finder.castView(view, R.id.btn_chat_pay, "field 'btnPay'");
        view = finder.findRequiredView(source, R.id.btn_chat_special, "field 'btnSpecial'");
        target.btnSpecial = finder.castView(view, R.id.btn_chat_special, "field 'btnSpecial'");
        view = finder.findRequiredView(source, R.id.btn_chat_shopinfo, "field 'btnShopInfo'");
        target.btnShopInfo = finder.castView(view, R.id.btn_chat_shopinfo, "field 'btnShopInfo'");
        view = finder.findRequiredView(source, R.id.chat_listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.chat_listview, "field 'mListView'");
    }

    /**
     * Nulls every field set by inject, so the target no longer holds the bound views.
     */
    @Override public void reset(T target) {
        target.llPayLayout = null;
        target.llSpecialLayout = null;
        target.llShopInfoLayout = null;
        target.btnPay = null;
        target.btnSpecial = null;
        target.btnShopInfo = null;
        target.mListView = null;
    }
}
