/*
 * Connects a MainActivity to the views of its inflated layout, and later detaches them again. The
 * constructor finds each required view under source by id, casts it to the field's type and
 * assigns it directly into the activity's fields. Nine of those views also get a click listener
 * that forwards to target.onViewClicked, and this object keeps their raw View references in its
 * own fields. unbind is meant to run once, after construction: it clears the activity's fields and
 * removes those listeners, and a second call throws.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lorsaria.softwaresystemupdate.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a repeat unbind call is
   * detected.
   */
  private MainActivity target;

  /**
   * Raw references to the clickable views, kept only so unbind can remove the listeners set on
   * them; display-only views need no such field because nothing is attached to them.
   */
  private View llAppUpdateView;

  private View llAppUninstallView;

  private View llSystemUpdateView;

  private View llAppBackupView;

  private View llScanApkView;

  private View llAllUpdateView;

  private View ivSettingsView;

  private View rlAllUpdateView;

  private View ivAppCenterView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // view is reused for each clickable entry: it is looked up, cast into the activity field,
    // stored here, then given its listener.
    View view;
    // findRequiredView throws if the id is not found under source, and the description string
    // names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.llAppUpdate, "field 'llAppUpdate' and method 'onViewClicked'");
    // castView throws if the found view is not a LinearLayout, so changing this view's type in the
    // layout fails at bind time rather than later.
    target.llAppUpdate = Utils.castView(view, R.id.llAppUpdate, "field 'llAppUpdate'", LinearLayout.class);
    llAppUpdateView = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself after
    // the previous one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All nine clickable views share this one handler, and it receives the tapped view itself
        // so the activity can branch on which one it was.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAppUninstall, "field 'llAppUninstall' and method 'onViewClicked'");
    target.llAppUninstall = Utils.castView(view, R.id.llAppUninstall, "field 'llAppUninstall'", LinearLayout.class);
    llAppUninstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSystemUpdate, "field 'llSystemUpdate' and method 'onViewClicked'");
    target.llSystemUpdate = Utils.castView(view, R.id.llSystemUpdate, "field 'llSystemUpdate'", LinearLayout.class);
    llSystemUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAppBackup, "field 'llAppBackup' and method 'onViewClicked'");
    target.llAppBackup = Utils.castView(view, R.id.llAppBackup, "field 'llAppBackup'", LinearLayout.class);
    llAppBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llScanApk, "field 'llScanApk' and method 'onViewClicked'");
    target.llScanApk = Utils.castView(view, R.id.llScanApk, "field 'llScanApk'", LinearLayout.class);
    llScanApkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAllUpdate, "field 'llAllUpdate' and method 'onViewClicked'");
    target.llAllUpdate = Utils.castView(view, R.id.llAllUpdate, "field 'llAllUpdate'", LinearLayout.class);
    llAllUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSettings, "field 'ivSettings' and method 'onViewClicked'");
    target.ivSettings = Utils.castView(view, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    ivSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Display-only views are found and cast in one step and get no listener, so this object keeps
    // no reference to them for unbind.
    target.progressAppUpdate = Utils.findRequiredViewAsType(source, R.id.progressAppUpdate, "field 'progressAppUpdate'", DonutProgress.class);
    target.tvNoOfApp = Utils.findRequiredViewAsType(source, R.id.tvNoOfApp, "field 'tvNoOfApp'", AppCompatTextView.class);
    target.tvscanningdetail = Utils.findRequiredViewAsType(source, R.id.tvscanningdetail, "field 'tvscanningdetail'", AppCompatTextView.class);
    target.contentHome = Utils.findRequiredViewAsType(source, R.id.content_home, "field 'contentHome'", RelativeLayout.class);
    // rlAllUpdate and llAllUpdate are separate views with separate listeners, though both end in
    // the same onViewClicked call.
    view = Utils.findRequiredView(source, R.id.rlAllUpdate, "field 'rlAllUpdate' and method 'onViewClicked'");
    target.rlAllUpdate = Utils.castView(view, R.id.rlAllUpdate, "field 'rlAllUpdate'", RelativeLayout.class);
    rlAllUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.flNativeAdView = Utils.findRequiredViewAsType(source, R.id.flNativeAdView, "field 'flNativeAdView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onViewClicked'");
    target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
    ivAppCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The Button variants are distinct ids bound to distinct fields from progressAppUpdate and
    // tvNoOfApp, so updating one set leaves the other unchanged.
    target.progressAppUpdateButton = Utils.findRequiredViewAsType(source, R.id.progressAppUpdateButton, "field 'progressAppUpdateButton'", DonutProgress.class);
    target.tvNoOfAppButton = Utils.findRequiredViewAsType(source, R.id.tvNoOfAppButton, "field 'tvNoOfAppButton'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target first means a second unbind hits the null check
    // and throws IllegalStateException instead of clearing fields again.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree; MainActivity code that
    // dereferences one of them after unbind gets a NullPointerException.
    target.llAppUpdate = null;
    target.llAppUninstall = null;
    target.llSystemUpdate = null;
    target.llAppBackup = null;
    target.llScanApk = null;
    target.llAllUpdate = null;
    target.ivSettings = null;
    target.progressAppUpdate = null;
    target.tvNoOfApp = null;
    target.tvscanningdetail = null;
    target.contentHome = null;
    target.rlAllUpdate = null;
    target.flNativeAdView = null;
    target.ivAppCenter = null;
    target.progressAppUpdateButton = null;
    target.tvNoOfAppButton = null;

    // Each anonymous listener captured target, so removing it stops the views from keeping the
    // activity reachable; these calls rely on the constructor having set every one of these
    // fields.
    llAppUpdateView.setOnClickListener(null);
    llAppUpdateView = null;
    llAppUninstallView.setOnClickListener(null);
    llAppUninstallView = null;
    llSystemUpdateView.setOnClickListener(null);
    llSystemUpdateView = null;
    llAppBackupView.setOnClickListener(null);
    llAppBackupView = null;
    llScanApkView.setOnClickListener(null);
    llScanApkView = null;
    llAllUpdateView.setOnClickListener(null);
    llAllUpdateView = null;
    ivSettingsView.setOnClickListener(null);
    ivSettingsView = null;
    rlAllUpdateView.setOnClickListener(null);
    rlAllUpdateView = null;
    ivAppCenterView.setOnClickListener(null);
    ivAppCenterView = null;
  }
}
