/*
 * Robolectric tests of redeeming coins. MainActivity lists the server's plans and opens
 * SelectedRedeem for the one picked. SelectedRedeem checks the entered mobile number or email,
 * sends a redeem request and shows the reply in a dialog. Tests compare the server's recorded
 * redeem requests before and after each transfer.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.Start;
import com.jalvivik.to.earn.online.money.model.RedeemData;
import com.jalvivik.to.earn.online.money.services.SaveData;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /**
     * A Paytm plan worth 1000 coins for an amount of "10"; only the id and country vary between
     * tests.
     */
    static RedeemData Plan(String id, String country) throws Exception {
        return new RedeemData(new JSONObject().put("plan_id", id).put("type", "Paytm").put("coin", 1000).put("amount", "10").put("country", country));
    }

    /** Enters the text on SelectedRedeem for the plan and taps Transfer. */
    static SelectedRedeem Transfer(RedeemData plan, String text) {
        // SelectedRedeem takes its plan from this static field, so it is set before the screen
        // opens.
        SelectedRedeem.SelectedPlan = plan;
        SelectedRedeem activity = Screens.Open(SelectedRedeem.class);
        activity.txtMobileNumber.setText(text);
        activity.btnTransfer.performClick();
        return activity;
    }

    @Test
    public void HomeListsServerPlansAndOpensThePicked() throws Exception {
        Screens.NewUser("redeem-1");
        MainActivity activity = Screens.Open(MainActivity.class);
        ListView list = activity.listRedeem;
        // The plans arrive from the server asynchronously, so the list is awaited before counting
        // its 5 rows.
        Screens.Await(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Freecharge: 2000 coins = 20", list.getAdapter().getItem(1));

        // Row 1 is the Freecharge plan shown above, and opening it leaves plan id "2" in
        // SelectedPlan.
        shadowOf(list).performItemClick(1);
        assertEquals(SelectedRedeem.class.getName(), Screens.Next(activity).getComponent().getClassName());
        assertEquals("2", SelectedRedeem.SelectedPlan.getPlanId());

        activity.btnVerifyEarn.performClick();
        assertEquals(VerifyEarn.class.getName(), Screens.Next(activity).getComponent().getClassName());
    }

    @Test
    public void RedeemByMobileAndByEmailReachServer() throws Exception {
        Screens.NewUser("redeem-2");
        // The requests already recorded are taken first, so the new ones are read at indexes after
        // them.
        List<JSONObject> requests = Screens.Server().redeemRequests();

        SelectedRedeem activity = Transfer(Plan("1", "India"), "9876543210");
        Dialog dialog = Screens.Dialog();
        assertEquals("Congratulation", Screens.Text(dialog, R.id.lblTitle));
        JSONObject request = Screens.Server().redeemRequests().get(requests.size());
        assertEquals(SaveData.getUniqueID(activity), request.getString("user_unique_id"));
        assertEquals("1", request.getString("plan_id"));
        assertEquals("9876543210", request.getString("mobile_no"));

        // The Rate Us button in the success dialog opens the app's store page through ACTION_VIEW.
        dialog.findViewById(R.id.btnRateUs).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalvivik.to.earn.online.money", store.getDataString());

        // A plan for "others" takes an email address instead of a mobile number, sent as email_id.
        Transfer(Plan("4", "others"), "asha@example.com");
        assertEquals("Congratulation", Screens.Text(Screens.Dialog(), R.id.lblTitle));
        assertEquals("asha@example.com", Screens.Server().redeemRequests().get(requests.size() + 1).getString("email_id"));
    }

    @Test
    public void InvalidEntriesSendNothingAndRefusalShows() throws Exception {
        Screens.NewUser("redeem-3");
        int sent = Screens.Server().redeemRequests().size();

        // A blank entry, a five-digit number and an incomplete email each give their own error
        // without sending.
        assertEquals("Please enter your mobile number", Transfer(Plan("1", "India"), " ").txtMobileNumber.getError().toString());
        assertEquals("Please check your mobile number", Transfer(Plan("1", "India"), "98765").txtMobileNumber.getError().toString());
        assertEquals("Please check your email address", Transfer(Plan("4", "others"), "asha@").txtMobileNumber.getError().toString());
        Start.Idle(() -> false, 25);
        assertEquals(sent, Screens.Server().redeemRequests().size());

        // Plan "99" passes the local checks but the server refuses it, showing "Oops!!" and
        // recording no request.
        Transfer(Plan("99", "India"), "9876543210");
        Dialog dialog = Screens.Dialog();
        assertEquals("Oops!!", Screens.Text(dialog, R.id.lblTitle));
        assertEquals("Plan not found", Screens.Text(dialog, R.id.lblMessage));
        assertEquals(sent, Screens.Server().redeemRequests().size());
    }
}
