/*
 * Robolectric tests of the earning screens: the day's offer completed through an ad, entering a
 * referral code, and sharing one's own code. Each test prepares a user through Screens, drives the
 * activity by clicking its views, and checks the screen, the dialog that shows, the values
 * SaveData holds and the user's record on the test server.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.AdNetwork;

import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.Start;
import com.jalvivik.to.earn.online.money.services.SaveData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarnTest {

    /**
     * Context for SaveData reads that do not need an activity.
     */
    Application application = RuntimeEnvironment.getApplication();

    @Test
    public void OfferTaskCompletesThroughAdAndSaysSoOnReturn() throws Exception {
        Screens.NewUser("offer-1");
        // setup() has already shown the screen, so its banner and ad views are checked as first
        // displayed.
        ActivityController<TodayOffer> controller = Robolectric.buildActivity(TodayOffer.class).setup();
        TodayOffer activity = controller.get();
        assertEquals(View.GONE, activity.btnBanner.getVisibility());
        assertEquals("Ad: banner-1", ((TextView) activity.AdLinear.getChildAt(0)).getText().toString());

        // The first tap's ad unit is kept, and the second tap's intent must name another unit.
        activity.btnClick.performClick();
        String first = shadowOf(activity).getNextStartedActivity().getStringExtra("unit");
        activity.btnClick.performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertNotEquals(first, ad.getStringExtra("unit"));

        // Tapping the ad does the day's task; back on the screen the completion dialog shows.
        controller.pause().stop();
        // The ad screen is built from the started intent itself, and the child at index 1 of its
        // content root is the view tapped.
        Activity interstitial = Robolectric.buildActivity(AdNetwork.AdActivity.class, ad).setup().get();
        ((ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(interstitial.isFinishing());
        // The spinner type decides which counter the tap increased; the other is not checked.
        boolean click = SaveData.getSpinnerType(activity).equals("click");
        assertEquals(1, click ? SaveData.getSpinnerClickCount(activity) : SaveData.getSpinnerDownloadCount(activity));
        assertEquals(1, click ? TodayOffer.CompleteClick : TodayOffer.CompleteDownload);

        // Returning to the offer screen is what shows the completion dialog; its OK button then
        // finishes the activity.
        controller.restart().resume();
        Dialog dialog = Screens.Dialog();
        assertEquals("Completed", Screens.Text(dialog, R.id.lblTitle));
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ParentCodeEarnsCoinsOnce() throws Exception {
        Screens.NewUser("parent-1");
        // The parent's code is read before the child's user is prepared, because SaveData's
        // referral code then belongs to the child.
        String parentCode = SaveData.getReferralCode(application);
        Screens.NewUser("child-1");

        VerifyEarn activity = Screens.Open(VerifyEarn.class);
        activity.txtEnterCode.setText(parentCode);
        activity.btnVerify.performClick();
        Dialog dialog = Screens.Dialog();
        assertEquals("Congratulations!", Screens.Text(dialog, R.id.lblTitle));
        assertTrue(Screens.Text(dialog, R.id.lblMessage).endsWith("You get 100 coin"));
        // The 100 coins are checked in the child's server record as well as in the dialog's
        // message.
        assertEquals(100, Screens.Server().user("child-1").getInt("coins"));
        assertTrue(SaveData.getIsVerify(application));

        // Opening the screen again after verifying shows the already-verified message instead of
        // the code entry.
        Screens.Open(VerifyEarn.class);
        assertEquals("You are already verified your team", Screens.Text(Screens.Dialog(), R.id.lblMessage));
    }

    @Test
    public void WrongCodesSendNothingAndRefusalShows() throws Exception {
        Screens.NewUser("child-2");
        VerifyEarn activity = Screens.Open(VerifyEarn.class);
        // Empty, malformed and the user's own code are each refused on the field with its own
        // message.
        String[][] cases = {{"", "Please enter your code"}, {"ABC12", "Please check your code"},
                {SaveData.getReferralCode(application), "Please do not enter your code"}};
        for (String[] entry : cases) {
            activity.txtEnterCode.setText(entry[0]);
            activity.btnVerify.performClick();
            assertEquals(entry[1], activity.txtEnterCode.getError().toString());
        }
        // Waiting about 500 ms gives any request time to reach the server, so the null parent_code
        // shows that none was sent.
        Start.Idle(() -> false, 25);
        JSONObject user = Screens.Server().user("child-2");
        assertTrue(user.isNull("parent_code"));

        // A code of the accepted form but unknown to the server passes the local checks; the
        // refusal arrives in a dialog titled "Completed".
        activity.txtEnterCode.setText("A1B2C3");
        activity.btnVerify.performClick();
        Dialog dialog = Screens.Dialog();
        assertEquals("Completed", Screens.Text(dialog, R.id.lblTitle));
        assertEquals("Invalid referral code", Screens.Text(dialog, R.id.lblMessage));
        assertEquals(0, user.getInt("coins"));
    }

    @Test
    public void InviteCarriesOwnCodeToChosenApp() throws Exception {
        Screens.NewUser("refer-1");
        String code = SaveData.getReferralCode(application);
        ReferEarn activity = Screens.Open(ReferEarn.class);
        assertEquals(code, activity.lblReferCode.getText().toString());

        activity.btnShareViaOther.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(code));

        // WhatsApp is installed, Twitter is not.
        shadowOf(application).checkActivities(true);
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(whatsApp);
        // The filter matches a plain-text ACTION_SEND in the default category, so an invite aimed
        // at com.whatsapp resolves.
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        share.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(whatsApp, share);
        activity.imgWhatsApp.performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals("com.whatsapp", invite.getPackage());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        // No activity is registered for Twitter, so its button starts nothing and only shows a
        // toast.
        activity.imgTwitter.performClick();
        assertEquals("The app is not installed", ShadowToast.getTextOfLatestToast());
    }
}
