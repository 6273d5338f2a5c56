/*
 * Connects MainActivity's view fields to the views in its layout, and routes the camera and
 * create-album buttons to the activity's onClick. unbind undoes all of it. The constructor looks
 * up each view by id under one root and casts it to its field's type; each label string names the
 * field in the error raised when a required view is missing. The two clicked views are also kept
 * here, so unbind can detach their listeners after the activity's fields are nulled. Create it
 * once, after the layout is in place, and unbind it at most once.
 */
package com.synoza.awesomegallery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synoza.awesomegallery.utils.CenterTitleToolbar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how a repeated unbind is
   * detected.
   */
  private MainActivity target;

  private View fabCameraView;
  private View btnCreateAlbumView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.rbPhotos = Utils.findRequiredViewAsType(source, R.id.rb_photos, "field 'rbPhotos'", RadioButton.class);
    target.rbVideo = Utils.findRequiredViewAsType(source, R.id.rb_video, "field 'rbVideo'", RadioButton.class);
    target.rbCloud = Utils.findRequiredViewAsType(source, R.id.rb_cloud, "field 'rbCloud'", RadioButton.class);
    target.sgType = Utils.findRequiredViewAsType(source, R.id.sgType, "field 'sgType'", RadioGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Found untyped first, so one lookup can both fill the field and receive the click listener.
    view = Utils.findRequiredView(source, R.id.fab_camera, "field 'fabCamera' and method 'onClick'");
    target.fabCamera = Utils.castView(view, R.id.fab_camera, "field 'fabCamera'", FloatingActionButton.class);
    fabCameraView = view;
    // Both buttons forward to the same target.onClick, which has to tell them apart by the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_album, "field 'btnCreateAlbum' and method 'onClick'");
    target.btnCreateAlbum = Utils.castView(view, R.id.btn_create_album, "field 'btnCreateAlbum'", Button.class);
    btnCreateAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.viewAnimator, "field 'viewAnimator'", ViewAnimator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is read into a local and the field cleared before any work, so a second call
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.rbPhotos = null;
    target.rbVideo = null;
    target.rbCloud = null;
    target.sgType = null;
    target.recyclerView = null;
    target.fabCamera = null;
    target.btnCreateAlbum = null;
    target.viewAnimator = null;

    // Removing the listeners drops the anonymous classes, which still hold the activity.
    fabCameraView.setOnClickListener(null);
    fabCameraView = null;
    btnCreateAlbumView.setOnClickListener(null);
    btnCreateAlbumView = null;
  }
}
