/*
 * Assigns SelectLanguageActivity's seven view fields from views looked up by id under a root view.
 * A missing id or wrong view type throws at once, naming the field. No click listeners are set
 * here, because the activity wires its back icon and radio group itself in onCreate. unbind nulls
 * the fields and throws IllegalStateException if called a second time.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.softwaresystemupdate.R;

public class SelectLanguageActivity_ViewBinding implements Unbinder {
  private SelectLanguageActivity target;

  @UiThread
  public SelectLanguageActivity_ViewBinding(SelectLanguageActivity target, View source) {
    this.target = target;

    target.icBack = Utils.findRequiredViewAsType(source, R.id.icBack, "field 'icBack'", ImageView.class);
    target.rbEnglish = Utils.findRequiredViewAsType(source, R.id.rbEnglish, "field 'rbEnglish'", RadioButton.class);
    target.rbjapanese = Utils.findRequiredViewAsType(source, R.id.rbjapanese, "field 'rbjapanese'", RadioButton.class);
    target.rbGrouplanguage = Utils.findRequiredViewAsType(source, R.id.rbGrouplanguage, "field 'rbGrouplanguage'", RadioGroup.class);
    target.rbRussian = Utils.findRequiredViewAsType(source, R.id.rbRussian, "field 'rbRussian'", RadioButton.class);
    target.rbSpanish = Utils.findRequiredViewAsType(source, R.id.rbSpanish, "field 'rbSpanish'", RadioButton.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets a second unbind call detect the earlier one.
    this.target = null;

    target.icBack = null;
    target.rbEnglish = null;
    target.rbjapanese = null;
    target.rbGrouplanguage = null;
    target.rbRussian = null;
    target.rbSpanish = null;
    target.rlAds = null;
  }
}
