/*
 * Binds ListAppActivity's views from an inflated layout and wires its clicks. The constructor
 * looks up each required view by id, casts it and assigns it to the activity's field, and the
 * three toolbar icons get debouncing listeners that forward to the activity's onClick. unbind
 * reverses this by nulling every field and listener, and may run only once.
 */
package com.lorsaria.softwaresystemupdate.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.softwaresystemupdate.R;

public class ListAppActivity_ViewBinding implements Unbinder {
  private ListAppActivity target;

  /**
   * Kept so unbind can detach their click listeners.
   */
  private View icBackView;
  private View ivSearchView;
  private View ivCloseView;

  @UiThread
  public ListAppActivity_ViewBinding(final ListAppActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type throws with the quoted description, so a layout change fails at
    // bind time rather than later.
    target.rvApplist = Utils.findRequiredViewAsType(source, R.id.rvApplist, "field 'rvApplist'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onClick'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", ImageView.class);
    icBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, then calls the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvtittle = Utils.findRequiredViewAsType(source, R.id.tvtittle, "field 'tvtittle'", AppCompatTextView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivclose, "field 'ivclose' and method 'onClick'");
    target.ivclose = Utils.castView(view, R.id.ivclose, "field 'ivclose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contentAppList = Utils.findRequiredViewAsType(source, R.id.content_app_list, "field 'contentAppList'", RelativeLayout.class);
    target.tvNoresult = Utils.findRequiredViewAsType(source, R.id.tvNoresult, "field 'tvNoresult'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListAppActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvApplist = null;
    target.icBack = null;
    target.tvtittle = null;
    target.edtSearch = null;
    target.ivSearch = null;
    target.ivclose = null;
    target.toolbar = null;
    target.contentAppList = null;
    target.tvNoresult = null;

    // Listeners are removed so the views no longer reference the activity after unbinding.
    icBackView.setOnClickListener(null);
    icBackView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
