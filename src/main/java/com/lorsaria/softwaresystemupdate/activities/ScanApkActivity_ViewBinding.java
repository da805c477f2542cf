/*
 * Connects ScanApkActivity's nine view fields to views found by id under a root view. Clicks on
 * the back icon, delete text, share text and share/delete card are sent to the activity's onClick,
 * each through a DebouncingOnClickListener. unbind reverses this: it nulls the fields, detaches
 * the four click listeners and can run only once.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.softwaresystemupdate.R;

public class ScanApkActivity_ViewBinding implements Unbinder {
  private ScanApkActivity target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners.
   */
  private View icBackView;

  private View tvDeleteView;

  private View tvShareView;

  private View shareDeleteView;

  @UiThread
  public ScanApkActivity_ViewBinding(final ScanApkActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onClick'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    icBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cbSelectAll, "field 'cbSelectAll'", CheckBox.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvApkList = Utils.findRequiredViewAsType(source, R.id.rvApkList, "field 'rvApkList'", RecyclerView.class);
    target.tvNoScanApk = Utils.findRequiredViewAsType(source, R.id.tvNoScanApk, "field 'tvNoScanApk'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", AppCompatTextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShare, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tvShare, "field 'tvShare'", AppCompatTextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvShareandDelete, "field 'cvShareandDelete' and method 'onClick'");
    target.cvShareandDelete = Utils.castView(view, R.id.cvShareandDelete, "field 'cvShareandDelete'", CardView.class);
    shareDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanApkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icBack = null;
    target.cbSelectAll = null;
    target.toolbar = null;
    target.rvApkList = null;
    target.tvNoScanApk = null;
    target.tvDelete = null;
    target.tvShare = null;
    target.cvShareandDelete = null;
    target.rlAds = null;

    // Removing the listeners drops their references to the old activity held by views that might
    // outlive it.
    icBackView.setOnClickListener(null);
    icBackView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    shareDeleteView.setOnClickListener(null);
    shareDeleteView = null;
  }
}
