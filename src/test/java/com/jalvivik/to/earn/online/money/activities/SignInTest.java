package com.jalvivik.to.earn.online.money.activities;

import android.content.Intent;

import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.Start;
import com.jalvivik.to.earn.online.money.services.SaveData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.EarnServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    EarnServer server;
    LoginWith activity;

    @Before
    public void SetUp() throws Exception {
        server = Start.StartServer();
        activity = (LoginWith) Start.Launch();
    }

    /** Taps the button, answers the sign-in with the user and returns the screen opened next. */
    Intent SignIn(int button, String id, String name) throws Exception {
        activity.findViewById(button).performClick();
        Start.AnswerSignIn(activity, id, name, id + "@example.com");
        Start.Idle(() -> shadowOf(activity).peekNextStartedActivity() != null, 250);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void GoogleRegistersNewUserThenKnownNumberGoesHome() throws Exception {
        Intent next = SignIn(R.id.btnGoogle, "google-1", "Asha Rao");

        JSONObject user = server.user("google-1");
        assertEquals("Asha Rao", user.getString("user_name"));
        assertEquals("google-1@example.com", user.getString("email_id"));
        assertEquals("google", user.getString("reg_type"));
        assertEquals(UserProfile.class.getName(), next.getComponent().getClassName());
        assertEquals(user.getString("unique_id"), SaveData.getUniqueID(activity));
        assertEquals(user.getString("refrell_code"), SaveData.getReferralCode(activity));

        // The user's data from the server: ad unit ids and today's offer.
        Start.Idle(() -> !SaveData.getSpinnerType(activity).isEmpty(), 250);
        assertEquals("banner-1", SaveData.getBannerOne(activity));
        assertEquals("native-1", SaveData.getFBNativeOne(activity));
        assertTrue(SaveData.getSpinnerType(activity).matches("click|download"));

        user.put("mobile_no", "9876543210");
        activity = (LoginWith) Start.Launch();
        assertEquals(MainActivity.class.getName(), SignIn(R.id.btnGoogle, "google-1", "Asha Rao").getComponent().getClassName());
    }

    @Test
    public void FacebookRegistersWithGraphProfile() throws Exception {
        Intent next = SignIn(R.id.btnFacebook, "facebook-1", "Ravi Kumar");

        JSONObject user = server.user("facebook-1");
        assertEquals("Ravi Kumar", user.getString("user_name"));
        assertEquals("facebook-1@example.com", user.getString("email_id"));
        assertEquals("facebook", user.getString("reg_type"));
        assertEquals("http://graph.facebook.com/facebook-1/picture?type=large", SaveData.getPhotoUrl(activity));
        assertEquals(UserProfile.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void TapWithoutTokenFetchesItFirst() throws Exception {
        Start.Idle(() -> !SaveData.getTokenFCM(activity).isEmpty(), 50);
        SaveData.setTokenFCM(activity, "");

        activity.btnGoogle.performClick();
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Start.Idle(() -> !SaveData.getTokenFCM(activity).isEmpty(), 50);
        assertFalse(SaveData.getTokenFCM(activity).isEmpty());
        activity.btnGoogle.performClick();
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void RefusedRegistrationShowsMessageAndSignsOut() throws Exception {
        assertNull(SignIn(R.id.btnGoogle, "", "No Id"));

        assertEquals("Invalid login", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
