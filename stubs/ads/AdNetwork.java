// Stand-in for the ad network (not an ad service): a banner is a plain labelled view in its
// container; an interstitial is a plain full-screen activity whose tap counts as doing the ad's task.
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdNetwork {

    public interface Listener {
        void onAdClicked();
    }

    static Listener listener;

    /** Shows a banner of the ad unit in the layout; false, showing nothing, without a unit id. */
    public static boolean ShowBanner(Context context, LinearLayout layout, String unitId) {
        if (unitId == null || unitId.isEmpty())
            return false;

        TextView banner = new TextView(context);
        banner.setText("Ad: " + unitId);
        banner.setGravity(Gravity.CENTER);
        banner.setPadding(16, 16, 16, 16);
        banner.setBackgroundColor(Color.parseColor("#FFF3C4"));
        banner.setTextColor(Color.BLACK);
        layout.removeAllViews();
        layout.addView(banner);
        return true;
    }

    public static void ShowInterstitial(Context context, String unitId, Listener adListener) {
        listener = adListener;
        context.startActivity(new Intent(context, AdActivity.class).putExtra("unit", unitId));
    }

    /** The interstitial: tapping the ad does its task and closes it; Close just closes it. The views'
     * tags name them (lblAd, btnClose). */
    public static class AdActivity extends Activity implements View.OnClickListener {

        TextView lblAd;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            lblAd = new TextView(this);
            lblAd.setText("Ad: " + getIntent().getStringExtra("unit") + "\nTap the ad");
            lblAd.setGravity(Gravity.CENTER);
            lblAd.setTextColor(Color.BLACK);
            lblAd.setBackgroundColor(Color.parseColor("#FFF3C4"));
            lblAd.setOnClickListener(this);
            lblAd.setTag("lblAd");

            Button btnClose = new Button(this);
            btnClose.setText("Close");
            btnClose.setOnClickListener(this);
            btnClose.setTag("btnClose");

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(btnClose);
            layout.addView(lblAd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(layout);
        }

        @Override
        public void onClick(View view) {
            if (view == lblAd && listener != null)
                listener.onAdClicked();
            finish();
        }
    }
}
