/*
 * Connects the activity's annotated view fields to the views in its layout, and disconnects them
 * again when asked. The constructor looks up each required view by id under a root view and
 * assigns it to the matching ProfileUpdate field. ButterKnife.bind in onCreate creates this
 * binding after setContentView. unbind clears the target and sets every field back to null.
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

public class ProfileUpdate_ViewBinding implements Unbinder {
  private ProfileUpdate target;

  @UiThread
  public ProfileUpdate_ViewBinding(ProfileUpdate target) {
    // With no root given, lookups start from the window's decor view, which contains the
    // activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileUpdate_ViewBinding(ProfileUpdate target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view has another type, naming the
    // field in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtCountry = Utils.findRequiredViewAsType(source, R.id.txtCountry, "field 'txtCountry'", EditText.class);
    target.txtMobileNumber = Utils.findRequiredViewAsType(source, R.id.txtMobileNumber, "field 'txtMobileNumber'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
    target.imgAccount = Utils.findRequiredViewAsType(source, R.id.imgAccount, "field 'imgAccount'", ImageView.class);
    target.lblAccountName = Utils.findRequiredViewAsType(source, R.id.lblAccountName, "field 'lblAccountName'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileUpdate target = this.target;
    // Clearing the target first makes a second unbind call throw instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtCountry = null;
    target.txtMobileNumber = null;
    target.btnSave = null;
    target.AdLinear = null;
    target.btnBanner = null;
    target.imgAccount = null;
    target.lblAccountName = null;
    target.txtEmail = null;
  }
}
