/*
 * Binds the message list, the empty-state layout and the status image into MessageActivity's
 * public fields by resource id, and nulls them on reset. Each lookup is required, so the layout
 * must contain all three ids or inject fails, naming the field in its message.
 */
package com.obveren.woshucustomer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class MessageActivity$$ViewInjector<T extends MessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.msg_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessage'");
    target.emptyMessage = finder.castView(view, R.id.empty_message, "field 'emptyMessage'");
    view = finder.findRequiredView(source, R.id.network_failed, "field 'networkFailed'");
    target.networkFailed = finder.castView(view, R.id.network_failed, "field 'networkFailed'");
  }

  /**
   * Reset clears exactly the fields inject set.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.emptyMessage = null;
    target.networkFailed = null;
  }
}
