/*
 * Binds AllUpdateActivity's annotated view fields from a source view and routes clicks on the back
 * and reset icons to onViewClicked. The constructor looks up each view by id. The ButterKnife
 * lookup helpers fail when a required view is absent or of the wrong type. unbind reverses the
 * constructor: it nulls every field and detaches both listeners, and it may run only once per
 * instance.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.softwaresystemupdate.R;
import com.lorsaria.softwaresystemupdate.utils.view.CustomRecyclerView;

public class AllUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null marks the bindings as cleared.
   */
  private AllUpdateActivity target;

  /**
   * The two clickable views are held so unbind can remove their listeners.
   */
  private View icBackView;
  private View ivResetView;

  @UiThread
  public AllUpdateActivity_ViewBinding(final AllUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.rvApplist = Utils.findRequiredViewAsType(source, R.id.rvApplist, "field 'rvApplist'", CustomRecyclerView.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // Looked up once and then cast, so the same View is stored on the activity and receives the
    // listener; the message names the field and method for the failure report.
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    icBackView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession
    // before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvtittle = Utils.findRequiredViewAsType(source, R.id.tvtittle, "field 'tvtittle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivresetandGetAllUpdate, "field 'ivresetandGetAllUpdate' and method 'onViewClicked'");
    target.ivresetandGetAllUpdate = Utils.castView(view, R.id.ivresetandGetAllUpdate, "field 'ivresetandGetAllUpdate'", ImageView.class);
    ivResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllUpdateActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.rvApplist = null;
    target.rlAds = null;
    target.icBack = null;
    target.tvtittle = null;
    target.ivresetandGetAllUpdate = null;
    target.toolbar = null;
    target.ivEmptyImage = null;
    target.pbLoader = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;

    // Detaching the listeners stops the views from keeping the activity reachable through them.
    icBackView.setOnClickListener(null);
    icBackView = null;
    ivResetView.setOnClickListener(null);
    ivResetView = null;
  }
}
