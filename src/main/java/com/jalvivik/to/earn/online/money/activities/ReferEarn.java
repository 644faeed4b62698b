/*
 * Referral screen: shows the stored referral code and sends an invite text containing it and the
 * app's store link. onCreate binds views, fills the banner slot with the second stored banner unit
 * and applies the app font. FirstLoad then sets the code and registers the share targets. The four
 * icons call ShareApp with a fixed package name to aim at one app. The other button wraps the same
 * intent in a system chooser. Both paths build the text through GetShareIntent.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.controller.SquareImageView;
import com.jalvivik.to.earn.online.money.services.GetServices;
import com.jalvivik.to.earn.online.money.services.SaveData;

/**
 * Shows the user's referral code and shares an invite carrying it through one app or any other.
 */
public class ReferEarn extends AppCompatActivity implements View.OnClickListener {

    Context context;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.divMain)
    LinearLayout divMain;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    @BindView(R.id.lblReferCode)
    TextView lblReferCode;
    @BindView(R.id.imgWhatsApp)
    SquareImageView imgWhatsApp;
    @BindView(R.id.imgFacebook)
    SquareImageView imgFacebook;
    @BindView(R.id.imgInstagram)
    SquareImageView imgInstagram;
    @BindView(R.id.imgTwitter)
    SquareImageView imgTwitter;
    @BindView(R.id.btnShareViaOther)
    Button btnShareViaOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_earn);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Shows the up arrow; onSupportNavigateUp below turns a tap on it into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = ReferEarn.this;

        // Uses the ad unit stored by MyApplication.GetUserData. Before that reply has been saved,
        // the stored value is the empty default.
        GetServices.BannerAD(context, AdLinear, SaveData.getBannerTwo(context), btnBanner);
        // Runs after setContentView and binding, so divMain already holds the inflated views.
        GetServices.SetLayoutFont(context, divMain);

        FirstLoad();
    }

    public void FirstLoad() {
        // Empty until a referral code has been saved, since SaveData returns "" for a missing
        // string.
        lblReferCode.setText(SaveData.getReferralCode(context));

        imgWhatsApp.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        imgInstagram.setOnClickListener(this);
        imgTwitter.setOnClickListener(this);
        btnShareViaOther.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == imgWhatsApp)
            ShareApp("com.whatsapp");
        else if (view == imgFacebook)
            ShareApp("com.facebook.katana");
        else if (view == imgInstagram)
            ShareApp("com.instagram.android");
        else if (view == imgTwitter)
            ShareApp("com.twitter.android");
        else if (view == btnShareViaOther)
            startActivity(Intent.createChooser(GetShareIntent(), "Share via"));
    }

    public Intent GetShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The code is read from SaveData at share time, not from the label, so the invite always
        // carries the currently stored value.
        intent.putExtra(Intent.EXTRA_TEXT, "Join me on " + getString(R.string.app_name) + " and earn coins. Use my referral code "
                + SaveData.getReferralCode(context) + " to verify your team: https://play.google.com/store/apps/details?id=" + getPackageName());
        return intent;
    }

    /** Sends the invite to the given app, or says that it is not installed. */
    public void ShareApp(String packageName) {
        Intent intent = GetShareIntent();
        // Limiting the intent to one package makes startActivity throw ActivityNotFoundException
        // when that app is absent or cannot take plain text; the catch below turns that into a
        // toast.
        intent.setPackage(packageName);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GetServices.ShowToast(context, "The app is not installed");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
