/*
 * Fills the thumbnail and text fields of a video bucket row holder from its item view by id and
 * type, and unbind sets them back to null.
 */
package com.synoza.awesomegallery.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synoza.awesomegallery.R;

public class VideoBucketAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; finding it already null makes a repeated unbind throw.
   */
  private VideoBucketAdapter.VideoViewHolder target;

  @UiThread
  public VideoBucketAdapter$VideoViewHolder_ViewBinding(VideoBucketAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type fails the binding, so the row layout must hold all
    // five views.
    target.imgFirst = Utils.findRequiredViewAsType(source, R.id.img_first, "field 'imgFirst'", ImageView.class);
    target.imgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'imgSecond'", ImageView.class);
    target.imgThird = Utils.findRequiredViewAsType(source, R.id.img_third, "field 'imgThird'", ImageView.class);
    target.txtBucketCount = Utils.findRequiredViewAsType(source, R.id.txt_bucket_count, "field 'txtBucketCount'", TextView.class);
    target.txtBucketName = Utils.findRequiredViewAsType(source, R.id.txt_bucket_name, "field 'txtBucketName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoBucketAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFirst = null;
    target.imgSecond = null;
    target.imgThird = null;
    target.txtBucketCount = null;
    target.txtBucketName = null;
  }
}
