/*
 * Binds the four views that ProfileEditGenderActivity marks with @InjectView: two row layouts and
 * two check images. Each view is looked up by resource id in the given source and cast to its
 * field's type. inject fills the fields and reset sets them back to null.
 */
package com.obveren.woshucustomer.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obveren.woshucustomer.R;

public class ProfileEditGenderActivity$$ViewInjector<T extends ProfileEditGenderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the source, so
    // every id here must exist in the layout the activity uses.
    view = finder.findRequiredView(source, R.id.rl_gender_male, "field 'rlMaleLayout'");
    target.rlMaleLayout = finder.castView(view, R.id.rl_gender_male, "field 'rlMaleLayout'");
    view = finder.findRequiredView(source, R.id.rl_gender_femal, "field 'rlFemaleLayout'");
    target.rlFemaleLayout = finder.castView(view, R.id.rl_gender_femal, "field 'rlFemaleLayout'");
    view = finder.findRequiredView(source, R.id.gender_male_selected, "field 'maleSelected'");
    target.maleSelected = finder.castView(view, R.id.gender_male_selected, "field 'maleSelected'");
    view = finder.findRequiredView(source, R.id.gender_female_selected, "field 'femaleSelected'");
    target.femaleSelected = finder.castView(view, R.id.gender_female_selected, "field 'femaleSelected'");
  }

  /**
   * Clears each bound field so the activity no longer holds the views after unbinding.
   */
  @Override public void reset(T target) {
    target.rlMaleLayout = null;
    target.rlFemaleLayout = null;
    target.maleSelected = null;
    target.femaleSelected = null;
  }
}
