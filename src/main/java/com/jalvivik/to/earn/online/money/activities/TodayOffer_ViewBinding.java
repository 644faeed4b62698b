/*
 * Fills TodayOffer's bound view fields by looking up each id in a source view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as its
 * source, so the layout must already be set, as TodayOffer.onCreate does before ButterKnife.bind.
 * findRequiredViewAsType throws when a view is missing or has the wrong type, and its message
 * names the field.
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

public class TodayOffer_ViewBinding implements Unbinder {
    private TodayOffer target;

    @UiThread
    public TodayOffer_ViewBinding(TodayOffer target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TodayOffer_ViewBinding(TodayOffer target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
        target.divClickDownload = Utils.findRequiredViewAsType(source, R.id.divClickDownload, "field 'divClickDownload'", TextView.class);
        target.AdLinear = Utils.findRequiredViewAsType(source, R.id.AdLinear, "field 'AdLinear'", LinearLayout.class);
        target.btnBanner = Utils.findRequiredViewAsType(source, R.id.btnBanner, "field 'btnBanner'", Button.class);
        target.btnClick = Utils.findRequiredViewAsType(source, R.id.btnClick, "field 'btnClick'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayOffer target = this.target;
        // target is nulled on the first call, so a second unbind throws rather than clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.divMain = null;
        target.divClickDownload = null;
        target.AdLinear = null;
        target.btnBanner = null;
        target.btnClick = null;
    }
}
