/*
 * Shows the day's offer task, which is either a click task or an install task picked by a stored
 * type string, and tracks whether it is done. onCreate loads both stored counts into the static
 * fields, records which task is active through two SaveData flags and labels the button. onResume
 * then reads that flag back and, when the active count is 1, opens a completion dialog that cannot
 * be cancelled and whose OK leaves the screen. Pressing the button alternates between two
 * GetServices interstitial calls through the static AdNo toggle.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.services.GetServices;
import com.jalvivik.to.earn.online.money.services.SaveData;

public class TodayOffer extends AppCompatActivity implements View.OnClickListener {

    Context context;
    /**
     * Static, so the alternation carries over between openings of this screen in the same process:
     * a true value calls ShowInterstitialAd1 and flips to false, and the next press calls
     * ShowInterstitialAd2 and flips back.
     */
    public static boolean AdNo = true;
    /**
     * Loaded from SaveData in onCreate. A value of 1 marks today's task as done, and onResume then
     * shows the completion dialog if that task is the active one.
     */
    public static int CompleteClick = 0, CompleteDownload = 0;
    /**
     * Holds the latest completion dialog so onResume can check isShowing and avoid stacking a
     * second one.
     */
    Dialog dialog;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.divMain)
    LinearLayout divMain;
    @BindView(R.id.divClickDownload)
    TextView divClickDownload;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    @BindView(R.id.btnClick)
    Button btnClick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_offer);
        ButterKnife.bind(this);

        // Set before any GetServices or SaveData call, since all of them take this context.
        context = TodayOffer.this;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GetServices.BannerAD(context, AdLinear, SaveData.getBannerOne(context), btnBanner);
        GetServices.SetLayoutFont(context, divMain);

        // onCreate runs before onResume, so the counts are loaded by the time onResume checks
        // them.
        CompleteClick = SaveData.getSpinnerClickCount(context);
        CompleteDownload = SaveData.getSpinnerDownloadCount(context);

        btnClick.setOnClickListener(this);

        // The match ignores case, so "Click" or "CLICK" select the click task. Any other value,
        // including an empty string, selects the install task. The flags written in each branch
        // are what onResume reads through getSpinnerClick.
        if (SaveData.getSpinnerType(context).equalsIgnoreCase("click")) {
            SaveData.setSpinnerClick(context, true);
            SaveData.setSpinnerDownload(context, false);

            divClickDownload.setText(getString(R.string.click));

            if (SaveData.getSpinnerClickCount(context) == 1) {
                btnClick.setText("Task Completed");
            } else {
                btnClick.setText("Click Here");
            }

        } else {
            SaveData.setSpinnerClick(context, false);
            SaveData.setSpinnerDownload(context, true);

            divClickDownload.setText(getString(R.string.download));

            if (SaveData.getSpinnerDownloadCount(context) == 1) {
                btnClick.setText("Task Completed");
            } else {
                btnClick.setText("Click Here to Install App");
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and again on every return to the screen, so a finished task shows
        // the dialog each time, unless it still shows. Only the active task's count is read.
        if ((SaveData.getSpinnerClick(context) ? CompleteClick == 1 : CompleteDownload == 1)
                && (dialog == null || !dialog.isShowing())) {
            GameDialogComplete("Your today's \"Offer\" task completed! \nPlease visit tomorrow to get more offer and get more coin");
        }
    }

    @Override
    public void onClick(View view) {
        // btnClick is the only view registered with this listener, so every other view is ignored.
        if (view == btnClick) {
            if (AdNo) {
                AdNo = false;
                GetServices.ShowInterstitialAd1(context);
            } else {
                AdNo = true;
                GetServices.ShowInterstitialAd2(context);
            }
        }
    }

    /**
     * Builds a new dialog on each call and stores it in the field. Because it cannot be cancelled,
     * only its OK button closes it, and that button also leaves the screen.
     */
    public void GameDialogComplete(String strMessage) {
        {

            dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
            dialog.setContentView(R.layout.app_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
            dialog.setTitle("");
            dialog.setCancelable(false);

            ImageView imgDialog = dialog.findViewById(R.id.imgDialog);
            TextView lblMessage = dialog.findViewById(R.id.lblMessage);
            TextView lblTitle = dialog.findViewById(R.id.lblTitle);
            Button btnYes = dialog.findViewById(R.id.btnOk);


            imgDialog.setImageResource(R.drawable.ic_todays_offer);
            lblTitle.setText("Completed");
            lblMessage.setText(strMessage);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null)
                        dialog.dismiss();

                    // The dialog is dismissed before going back so it is not left attached to the
                    // window of the finishing activity.
                    onBackPressed();
                }
            });

            dialog.show();

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back key.
        onBackPressed();
        return true;
    }

}
