/*
 * Binds MainActivity's annotated fields to their views and clears them again. The one-argument
 * constructor searches the activity's decor view. Each lookup through findRequiredViewAsType
 * throws if the id is absent or the view has another type. unbind nulls every field and forgets
 * the target.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivik.to.earn.online.money.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Delegates to the view-based constructor, with the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnTodayOffer = Utils.findRequiredViewAsType(source, R.id.btnTodayOffer, "field 'btnTodayOffer'", Button.class);
    target.btnVerifyEarn = Utils.findRequiredViewAsType(source, R.id.btnVerifyEarn, "field 'btnVerifyEarn'", Button.class);
    target.btnReferEarn = Utils.findRequiredViewAsType(source, R.id.btnReferEarn, "field 'btnReferEarn'", Button.class);
    target.btnProfile = Utils.findRequiredViewAsType(source, R.id.btnProfile, "field 'btnProfile'", Button.class);
    target.listRedeem = Utils.findRequiredViewAsType(source, R.id.listRedeem, "field 'listRedeem'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnTodayOffer = null;
    target.btnVerifyEarn = null;
    target.btnReferEarn = null;
    target.btnProfile = null;
    target.listRedeem = null;
  }
}
