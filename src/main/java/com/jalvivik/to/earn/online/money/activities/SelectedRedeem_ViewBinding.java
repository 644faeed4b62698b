/*
 * Binds the SelectedRedeem activity's annotated view fields to the views in its layout and clears
 * them on unbind. The constructors look up every required view by id under a root view, which is
 * the window's decor view by default, and store each one in the field of the same name. unbind
 * drops the activity reference first, then nulls every field, and may run only once.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivik.to.earn.online.money.R;

public class SelectedRedeem_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and null after unbind, which is how a repeated unbind is detected.
   */
  private SelectedRedeem target;

  @UiThread
  public SelectedRedeem_ViewBinding(SelectedRedeem target) {
    // The decor view covers the whole window, so the content view must be set before this runs or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectedRedeem_ViewBinding(SelectedRedeem target, View source) {
    this.target = target;

    // Any id that is missing under source, or found with another class, makes the lookup throw and
    // name the field in the message, so the layout must contain all fifteen views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
    target.AdLinearNative = Utils.findRequiredViewAsType(source, R.id.AdLinearNative, "field 'AdLinearNative'", LinearLayout.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
    target.imgType = Utils.findRequiredViewAsType(source, R.id.imgType, "field 'imgType'", ImageView.class);
    target.lblSelectedCoin = Utils.findRequiredViewAsType(source, R.id.lblSelectedCoin, "field 'lblSelectedCoin'", TextView.class);
    target.imgSelectedIcon = Utils.findRequiredViewAsType(source, R.id.imgSelectedIcon, "field 'imgSelectedIcon'", ImageView.class);
    target.lblSelectedAmount = Utils.findRequiredViewAsType(source, R.id.lblSelectedAmount, "field 'lblSelectedAmount'", TextView.class);
    target.lblType = Utils.findRequiredViewAsType(source, R.id.lblType, "field 'lblType'", TextView.class);
    target.lblCoin = Utils.findRequiredViewAsType(source, R.id.lblCoin, "field 'lblCoin'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
    target.lblRupee = Utils.findRequiredViewAsType(source, R.id.lblRupee, "field 'lblRupee'", TextView.class);
    target.txtMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtMobileNumber, "field 'txtMobileNumber'", EditText.class);
    target.btnTransfer = Utils.findRequiredViewAsType(source, R.id.btnTransfer, "field 'btnTransfer'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedRedeem target = this.target;
    // A second call finds the field already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity must not touch these fields, as every one of them is null.
    target.toolbar = null;
    target.divMain = null;
    target.AdLinearNative = null;
    target.AdLinear = null;
    target.btnBanner = null;
    target.imgType = null;
    target.lblSelectedCoin = null;
    target.imgSelectedIcon = null;
    target.lblSelectedAmount = null;
    target.lblType = null;
    target.lblCoin = null;
    target.imgIcon = null;
    target.lblRupee = null;
    target.txtMobileNumber = null;
    target.btnTransfer = null;
  }
}
