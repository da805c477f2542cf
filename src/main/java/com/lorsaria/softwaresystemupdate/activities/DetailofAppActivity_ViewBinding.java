/*
 * Ties DetailofAppActivity's view fields to the layout and sends clicks on its six actionable
 * views to the activity's single onClick. The constructor looks up each required view by id, casts
 * it to the field type, and keeps each clickable view so unbind can detach its listener. unbind
 * clears every field and listener, releasing the activity, and may run only once.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.softwaresystemupdate.R;

public class DetailofAppActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which also marks the binder as already unbound.
   */
  private DetailofAppActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners; the activity's own
   * fields are cleared separately.
   */
  private View llOpeninPlayStroreView;

  private View lluninstallAppView;

  private View llLaunchAppView;

  private View llClearcacheView;

  private View tvUpdatebuttonView;

  private View icbackView;

  @UiThread
  public DetailofAppActivity_ViewBinding(final DetailofAppActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both the field cast and the listener.
    View view;
    // The description string names the field and the method and is used in the error raised when
    // the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.llOpeninPlayStrore, "field 'llOpeninPlayStrore' and method 'onClick'");
    target.llOpeninPlayStrore = Utils.castView(view, R.id.llOpeninPlayStrore, "field 'llOpeninPlayStrore'", LinearLayout.class);
    llOpeninPlayStroreView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, then passes the
    // clicked view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers are looked up and cast in a single call.
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.ivAppIcon, "field 'ivAppIcon'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", AppCompatTextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.lluninstallApp, "field 'lluninstallApp' and method 'onClick'");
    target.lluninstallApp = Utils.castView(view, R.id.lluninstallApp, "field 'lluninstallApp'", LinearLayout.class);
    lluninstallAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLaunchApp, "field 'llLaunchApp' and method 'onClick'");
    target.llLaunchApp = Utils.castView(view, R.id.llLaunchApp, "field 'llLaunchApp'", LinearLayout.class);
    llLaunchAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llClearcache, "field 'llClearcache' and method 'onClick'");
    target.llClearcache = Utils.castView(view, R.id.llClearcache, "field 'llClearcache'", LinearLayout.class);
    llClearcacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpdatebutton, "field 'tvUpdatebutton' and method 'onClick'");
    target.tvUpdatebutton = Utils.castView(view, R.id.tvUpdatebutton, "field 'tvUpdatebutton'", AppCompatTextView.class);
    tvUpdatebuttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cvUpdate = Utils.findRequiredViewAsType(source, R.id.cvUpdate, "field 'cvUpdate'", CardView.class);
    target.tvupdateinfo = Utils.findRequiredViewAsType(source, R.id.tvupdateinfo, "field 'tvupdateinfo'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.icback, "field 'icback' and method 'onClick'");
    target.icback = Utils.castView(view, R.id.icback, "field 'icback'", ImageView.class);
    icbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.rlapp = Utils.findRequiredViewAsType(source, R.id.rlapp, "field 'rlapp'", RelativeLayout.class);
    target.cvUnInsall = Utils.findRequiredViewAsType(source, R.id.cvUnInsall, "field 'cvUnInsall'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailofAppActivity target = this.target;
    // A second call throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binder no longer refers to the activity.
    this.target = null;

    // After this, later code sees null views; the version callback's tvUpdatebutton check relies
    // on that.
    target.llOpeninPlayStrore = null;
    target.ivAppIcon = null;
    target.tvAppName = null;
    target.tvAppVersion = null;
    target.lluninstallApp = null;
    target.llLaunchApp = null;
    target.llClearcache = null;
    target.tvUpdatebutton = null;
    target.cvUpdate = null;
    target.tvupdateinfo = null;
    target.icback = null;
    target.rlAds = null;
    target.appBar = null;
    target.rlapp = null;
    target.cvUnInsall = null;

    // Removing the listeners stops the views from holding the anonymous classes that refer to the
    // activity.
    llOpeninPlayStroreView.setOnClickListener(null);
    llOpeninPlayStroreView = null;
    lluninstallAppView.setOnClickListener(null);
    lluninstallAppView = null;
    llLaunchAppView.setOnClickListener(null);
    llLaunchAppView = null;
    llClearcacheView.setOnClickListener(null);
    llClearcacheView = null;
    tvUpdatebuttonView.setOnClickListener(null);
    tvUpdatebuttonView = null;
    icbackView.setOnClickListener(null);
    icbackView = null;
  }
}
