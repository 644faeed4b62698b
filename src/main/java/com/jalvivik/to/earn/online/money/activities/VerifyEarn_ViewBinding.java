/*
 * Connects VerifyEarn's annotated fields to the views of its layout and clears them again. The two
 * constructors search either the activity's decor view or a given root view. Each of the seven
 * fields is looked up by id and type through findRequiredViewAsType, which throws when the view is
 * missing or of another class. unbind nulls the same seven fields and forgets the target.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivik.to.earn.online.money.R;

public class VerifyEarn_ViewBinding implements Unbinder {
  private VerifyEarn target;

  @UiThread
  public VerifyEarn_ViewBinding(VerifyEarn target) {
    // Delegates to the view-based constructor, with the activity's window decor view as the search
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyEarn_ViewBinding(VerifyEarn target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
    target.txtEnterCode = Utils.findRequiredViewAsType(source, R.id.txtEnterCode, "field 'txtEnterCode'", EditText.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btnVerify, "field 'btnVerify'", Button.class);
    target.AdLinearNative = Utils.findRequiredViewAsType(source, R.id.AdLinearNative, "field 'AdLinearNative'", LinearLayout.class);
    target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
    target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyEarn target = this.target;
    // Guards against a second call, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.divMain = null;
    target.txtEnterCode = null;
    target.btnVerify = null;
    target.AdLinearNative = null;
    target.AdLinear = null;
    target.btnBanner = null;
  }
}
