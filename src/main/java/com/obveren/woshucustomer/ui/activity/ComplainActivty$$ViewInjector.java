/*
 * Binds the three views of the complaint screen into ComplainActivty's public fields by resource
 * id and clears them on reset; the fields are public so this class in the same package can assign
 * them.
 */
package com.obveren.woshucustomer.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class ComplainActivty$$ViewInjector<T extends ComplainActivty> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when source lacks the id, and the quoted field name only serves that
   * failure message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_complain_text, "field 'etComplainTetxt'");
    target.etComplainTetxt = finder.castView(view, R.id.et_complain_text, "field 'etComplainTetxt'");
    view = finder.findRequiredView(source, R.id.et_complain_contact_style, "field 'etContactStyle'");
    target.etContactStyle = finder.castView(view, R.id.et_complain_contact_style, "field 'etContactStyle'");
    view = finder.findRequiredView(source, R.id.btn_complain_submit, "field 'btnComplainSubmit'");
    target.btnComplainSubmit = finder.castView(view, R.id.btn_complain_submit, "field 'btnComplainSubmit'");
  }

  @Override public void reset(T target) {
    target.etComplainTetxt = null;
    target.etContactStyle = null;
    target.btnComplainSubmit = null;
  }
}
