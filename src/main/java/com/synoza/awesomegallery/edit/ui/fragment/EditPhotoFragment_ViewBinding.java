/*
 * Binds EditPhotoFragment's view fields to views inside an inflated layout, and routes clicks on
 * the cancel and check views to the fragment's onClick. The constructor needs the layout already
 * inflated in source, because every lookup is required and throws if an id is missing. unbind
 * undoes all of this by clearing the fields and removing the listeners. It must be called at most
 * once, since a second call throws.
 */
package com.synoza.awesomegallery.edit.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synoza.awesomegallery.R;
import com.wang.avi.AVLoadingIndicatorView;

public class EditPhotoFragment_ViewBinding implements Unbinder {
  private EditPhotoFragment target;

  /**
   * Kept so unbind can remove the click listener from the cancel view; the next field does the
   * same for the check view.
   */
  private View view7f09009b;

  private View view7f09009c;

  @UiThread
  public EditPhotoFragment_ViewBinding(final EditPhotoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view is not of the given type; the text names
    // the field in that error.
    target.ivPhotoView = Utils.findRequiredViewAsType(source, R.id.ivPhotoView, "field 'ivPhotoView'", ImageView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.ivLoadingEdit, "field 'ivLoading'", AVLoadingIndicatorView.class);
    target.listEdit = Utils.findRequiredViewAsType(source, R.id.listEdit, "field 'listEdit'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.controller = Utils.findRequiredViewAsType(source, R.id.controller, "field 'controller'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCancel, "method 'onClick'");
    view7f09009b = view;
    // The debouncing listener ignores a rapid repeated click, so a double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCheck, "method 'onClick'");
    view7f09009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPhotoFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhotoView = null;
    target.ivLoading = null;
    target.listEdit = null;
    target.header = null;
    target.controller = null;

    // Removing the listeners drops the views' references to the fragment so it is not kept alive
    // through them.
    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
    view7f09009c.setOnClickListener(null);
    view7f09009c = null;
  }
}
