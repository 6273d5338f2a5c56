/*
 * Connects PinActivity's annotated view fields to views found under a source view, and routes
 * clicks on the forgot-password text to the activity's onClick. The one-argument constructor
 * searches the activity window's decor view. Each required lookup throws if its view id is missing
 * or the view has the wrong type. unbind nulls the fields and detaches the click listener, and may
 * run only once per binding.
 */
package com.synoza.awesomegallery.pin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockView;
import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.utils.CenterTitleToolbar;

public class PinActivity_ViewBinding implements Unbinder {
  private PinActivity target;

  /**
   * Holds the clickable view so that unbind can remove its listener later.
   */
  private View view2131296584;

  @UiThread
  public PinActivity_ViewBinding(PinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinActivity_ViewBinding(final PinActivity target, View source) {
    this.target = target;

    View view;
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txt_label, "field 'txtLabel'", TextView.class);
    // A single lookup serves both the field and the click handler, and castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.txt_forgot_pass, "field 'txtForgotPass' and method 'onClick'");
    target.txtForgotPass = Utils.castView(view, R.id.txt_forgot_pass, "field 'txtForgotPass'", TextView.class);
    view2131296584 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PinActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicatorDots = null;
    target.mPinLockView = null;
    target.toolbar = null;
    target.txtLabel = null;
    target.txtForgotPass = null;

    // Removing the listener stops the view from keeping a reference to the activity through
    // target.
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
  }
}
