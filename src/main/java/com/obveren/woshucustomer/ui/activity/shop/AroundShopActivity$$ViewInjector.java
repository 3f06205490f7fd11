/*
 * Binds the ten view fields of AroundShopActivity to their views by resource id, and clears them
 * again. inject looks up each id in the source with findRequiredView, which fails with an error
 * naming the field when the id is absent, then casts the view to the field's type; the quoted
 * field name only feeds those error messages. reset sets every field back to null so the activity
 * stops holding its views. Each field added to AroundShopActivity with @InjectView needs a
 * matching lookup pair here and a null assignment in reset.
 */
package com.obveren.woshucustomer.ui.activity.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class AroundShopActivity$$ViewInjector<T extends AroundShopActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One view variable is reused for every lookup; each find/cast pair stands alone, so their
        // order does not matter.
        View view;
        view = finder.findRequiredView(source, R.id.around_scrollview, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.around_scrollview, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.xrefresh_layout, "field 'xRefreshLayout'");
        target.xRefreshLayout = finder.castView(view, R.id.xrefresh_layout, "field 'xRefreshLayout'");
        view = finder.findRequiredView(source, R.id.around_listview, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.around_listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.flow_shop_layout, "field 'llFlowLayout'");
        target.llFlowLayout = finder.castView(view, R.id.flow_shop_layout, "field 'llFlowLayout'");
        view = finder.findRequiredView(source, R.id.empty_around, "field 'emptyAround'");
        target.emptyAround = finder.castView(view, R.id.empty_around, "field 'emptyAround'");
        view = finder.findRequiredView(source, R.id.around_header_top, "field 'aroundHeaderTop'");
        target.aroundHeaderTop = finder.castView(view, R.id.around_header_top, "field 'aroundHeaderTop'");
        view = finder.findRequiredView(source, R.id.around_shop_thumb, "field 'thumbImage'");
        target.thumbImage = finder.castView(view, R.id.around_shop_thumb, "field 'thumbImage'");
        view = finder.findRequiredView(source, R.id.tv_around_shop_name, "field 'tvShopName'");
        target.tvShopName = finder.castView(view, R.id.tv_around_shop_name, "field 'tvShopName'");
        view = finder.findRequiredView(source, R.id.tv_around_address, "field 'tvShopAddr'");
        target.tvShopAddr = finder.castView(view, R.id.tv_around_address, "field 'tvShopAddr'");
        view = finder.findRequiredView(source, R.id.tv_around_shop_desc, "field 'tvShopDesc'");
        target.tvShopDesc = finder.castView(view, R.id.tv_around_shop_desc, "field 'tvShopDesc'");
    }

    /**
     * ButterKnife.reset(target) lands here; afterwards every one of these fields in the activity
     * reads null.
     */
    @Override public void reset(T target) {
        target.mScrollView = null;
        target.xRefreshLayout = null;
        target.mListView = null;
        target.llFlowLayout = null;
        target.emptyAround = null;
        target.aroundHeaderTop = null;
        target.thumbImage = null;
        target.tvShopName = null;
        target.tvShopAddr = null;
        target.tvShopDesc = null;
    }
}
