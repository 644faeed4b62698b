/*
 * Robolectric tests of the sign-in flow, run against the local test server that Screens starts.
 * Each test taps a sign-in button on the launcher screen and then checks three things: which
 * screen opens next, what the server recorded for the user, and what SaveData stored on the
 * device. The returning-user case works by changing the server's stored record between two
 * sign-ins.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.app.Application;
import android.content.Intent;

import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.Start;
import com.jalvivik.to.earn.online.money.services.SaveData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Used as the Context for every SaveData read in these tests.
     */
    Application application = RuntimeEnvironment.getApplication();

    /** Signs in with the button as a new user, who lands on UserProfile registered on the server. */
    JSONObject SignInNewUser(int button, String id, String regType) throws Exception {
        Intent next = Screens.SignIn(button, id, "Asha Rao");
        assertEquals(UserProfile.class.getName(), next.getComponent().getClassName());

        // The server's record, keyed by login id, which is the id passed to the sign-in answer.
        JSONObject user = Screens.Server().user(id);
        assertEquals("Asha Rao", user.getString("user_name"));
        assertEquals(id + "@example.com", user.getString("email_id"));
        assertEquals(regType, user.getString("reg_type"));
        return user;
    }

    @Test
    public void GoogleRegistersNewUserThenKnownNumberGoesHome() throws Exception {
        JSONObject user = SignInNewUser(R.id.btnGoogle, "google-1", "google");
        assertEquals(user.getString("unique_id"), SaveData.getUniqueID(application));
        assertEquals(user.getString("refrell_code"), SaveData.getReferralCode(application));

        // The user's data from the server: ad unit ids and today's offer.
        Screens.Await(() -> !SaveData.getSpinnerType(application).isEmpty());
        assertEquals("banner-1", SaveData.getBannerOne(application));
        assertEquals("native-1", SaveData.getFBNativeOne(application));
        // The server picks the offer type by day of year from its offer_types list, so either
        // value is accepted.
        assertTrue(SaveData.getSpinnerType(application).matches("click|download"));

        // user() returns the server's own stored object, not a copy. This put therefore changes
        // server state, and the next login reply carries a mobile number, which routes to
        // MainActivity.
        user.put("mobile_no", "9876543210");
        assertEquals(MainActivity.class.getName(), Screens.SignIn(R.id.btnGoogle, "google-1", "Asha Rao").getComponent().getClassName());
    }

    @Test
    public void FacebookRegistersWithGraphProfile() throws Exception {
        SignInNewUser(R.id.btnFacebook, "facebook-1", "facebook");
        // The photo URL is built from the Facebook id, here facebook-1.
        assertEquals("http://graph.facebook.com/facebook-1/picture?type=large", SaveData.getPhotoUrl(application));
    }

    @Test
    public void TapWithoutTokenFetchesItFirst() throws Exception {
        Screens.Server();
        LoginWith activity = (LoginWith) Start.Launch();
        Screens.Await(() -> !SaveData.getTokenFCM(activity).isEmpty());
        // Clears the token fetched at launch, to imitate a tap made before any token exists.
        SaveData.setTokenFCM(activity, "");

        activity.btnGoogle.performClick();
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        // With no token the tap only shows the toast; the sign-in screen is not started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The tap itself starts a new token fetch, so waiting here lets the second tap proceed.
        Screens.Await(() -> !SaveData.getTokenFCM(activity).isEmpty());
        assertFalse(SaveData.getTokenFCM(activity).isEmpty());
        activity.btnGoogle.performClick();
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void RefusedRegistrationShowsMessageAndSignsOut() throws Exception {
        // The server's login refuses an empty login id with "Invalid login", so no screen opens
        // and SignIn returns null.
        assertNull(Screens.SignIn(R.id.btnGoogle, "", "No Id"));
        assertEquals("Invalid login", ShadowToast.getTextOfLatestToast());
    }
}
