/*
 * Binds five fields of a MainActivity to their views by resource id through ButterKnife's Finder,
 * and sets the same fields back to null on reset.
 */
package com.obveren.woshucustomer.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T>{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.main_listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.flow_layout, "field 'llFlowLayout'");
        target.llFlowLayout = finder.castView(view, R.id.flow_layout, "field 'llFlowLayout'");
        view = finder.findRequiredView(source, R.id.bottom_view, "field 'footerView'");
        target.footerView = finder.castView(view, R.id.bottom_view, "field 'footerView'");
        view = finder.findRequiredView(source, R.id.imagebtn_location_shop, "field 'imagebtnLocationShop'");
        target.imagebtnLocationShop = finder.castView(view, R.id.imagebtn_location_shop, "field 'imagebtnLocationShop'");
        view = finder.findRequiredView(source, R.id.xrefresh_layout, "field 'xRefreshLayout'");
        target.xRefreshLayout = finder.castView(view, R.id.xrefresh_layout, "field 'xRefreshLayout'");
    }

    @Override
    public void reset(T target) {
        target.mListView = null;
        target.llFlowLayout = null;
        target.footerView = null;
        target.imagebtnLocationShop = null;
        target.xRefreshLayout = null;
    }
}
