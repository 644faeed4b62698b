/*
 * Binds the ReferEarn activity's view fields to the views in its layout and clears them again. A
 * constructor looks up each required view by id under a root view and stores it in the activity
 * field of the same name. unbind nulls those fields and may be called only once per binding.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.controller.SquareImageView;

public class ReferEarn_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ReferEarn target;

  @UiThread
  public ReferEarn_ViewBinding(ReferEarn target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReferEarn_ViewBinding(ReferEarn target, View source) {
    this.target = target;

    // Each lookup throws if the id has no view under source or the view is not of the given class;
    // the quoted name is used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
    target.lblReferCode = Utils.findRequiredViewAsType(source, R.id.lblReferCode, "field 'lblReferCode'", TextView.class);
    target.imgWhatsApp = Utils.findRequiredViewAsType(source, R.id.imgWhatsApp, "field 'imgWhatsApp'", SquareImageView.class);
    target.imgFacebook = Utils.findRequiredViewAsType(source, R.id.imgFacebook, "field 'imgFacebook'", SquareImageView.class);
    target.imgInstagram = Utils.findRequiredViewAsType(source, R.id.imgInstagram, "field 'imgInstagram'", SquareImageView.class);
    target.imgTwitter = Utils.findRequiredViewAsType(source, R.id.imgTwitter, "field 'imgTwitter'", SquareImageView.class);
    target.btnShareViaOther = Utils.findRequiredViewAsType(source, R.id.btnShareViaOther, "field 'btnShareViaOther'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferEarn target = this.target;
    // Reading and then clearing the field first makes a second call throw instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from keeping the old view tree reachable through
    // them.
    target.toolbar = null;
    target.divMain = null;
    target.AdLinear = null;
    target.btnBanner = null;
    target.lblReferCode = null;
    target.imgWhatsApp = null;
    target.imgFacebook = null;
    target.imgInstagram = null;
    target.imgTwitter = null;
    target.btnShareViaOther = null;
  }
}
