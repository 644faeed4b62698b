/*
 * Binds LoginWith's three ImageView fields by id and sets them back to null on unbind.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvivik.to.earn.online.money.R;

public class LoginWith_ViewBinding implements Unbinder {
  private LoginWith target;

  @UiThread
  public LoginWith_ViewBinding(LoginWith target) {
    // Without an explicit source view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginWith_ViewBinding(LoginWith target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, naming the field in
    // the message.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebook'", ImageView.class);
    target.btnGoogle = Utils.findRequiredViewAsType(source, R.id.btnGoogle, "field 'btnGoogle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginWith target = this.target;
    // unbind works once; a second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLogo = null;
    target.btnFacebook = null;
    target.btnGoogle = null;
  }
}
