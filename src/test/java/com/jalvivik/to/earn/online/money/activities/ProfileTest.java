/*
 * Robolectric tests of the two profile screens. UserProfile fills the country from the device
 * location and the number from the phone, and without location access it asks for it and refuses
 * an empty number. ProfileUpdate picks a country from a searchable list and saves it with the
 * number, and reopening it shows what was saved. Each test checks field errors, the next screen
 * and the user's server record.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.Start;
import com.jalvivik.to.earn.online.money.services.SaveData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    Application application = RuntimeEnvironment.getApplication();

    /**
     * The geocoder shadow answers every location with India, which the country field then shows.
     */
    @Test
    @Config(shadows = Start.DeviceGeocoder.class)
    public void UserProfileFillsCountryFromLocationAndSavesNumber() throws Exception {
        Screens.NewUser("profile-1");
        // Without this call, as in the next test, the screen has no location permission.
        Start.PlayDevice();

        UserProfile activity = Screens.Open(UserProfile.class);
        assertEquals("India", activity.txtCountry.getText().toString());
        assertEquals("Save", activity.btnSave.getText().toString());
        assertEquals("9876543210", activity.txtMobileNumber.getText().toString());

        activity.btnSave.performClick();
        // Saving moves on to MainActivity, and the number reaches both the server record and
        // SaveData.
        assertEquals(MainActivity.class.getName(), Screens.Next(activity).getComponent().getClassName());
        assertEquals("9876543210", Screens.Server().user("profile-1").getString("mobile_no"));
        assertEquals("9876543210", SaveData.getMobileNo(application));
    }

    @Test
    public void UserProfileWithoutLocationAsksForItAndNeedsNumber() throws Exception {
        Screens.NewUser("profile-2");
        UserProfile activity = Screens.Open(UserProfile.class);
        // Without location the save button offers Retry and a dialog titled Location shows.
        assertEquals("Retry", activity.btnSave.getText().toString());
        assertEquals("Location", shadowOf(ShadowDialog.getLatestDialog()).getTitle());

        activity.btnSave.performClick();
        assertEquals("Please enter your mobile number", activity.txtMobileNumber.getError().toString());
        // After about 500 ms of idling, neither a next screen nor a saved number shows that the
        // refused save sent nothing.
        Start.Idle(() -> false, 25);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(Screens.Server().user("profile-2").isNull("mobile_no"));
    }

    @Test
    public void ProfileUpdatePicksFilteredCountryAndSaves() throws Exception {
        Screens.NewUser("profile-3");
        ProfileUpdate activity = Screens.Open(ProfileUpdate.class);
        assertEquals("User profile-3", activity.lblAccountName.getText().toString());
        assertEquals("profile-3@example.com", activity.txtEmail.getText().toString());

        // Tapping the country field opens a dialog whose search text filters the list; "indo"
        // leaves one row, which is awaited before it is picked.
        activity.txtCountry.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtSearch)).setText("indo");
        ListView list = dialog.findViewById(R.id.listView);
        Screens.Await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertEquals("Indonesia", activity.txtCountry.getText().toString());

        activity.txtMobileNumber.setText("8123456789");
        activity.btnSave.performClick();
        JSONObject user = Screens.Server().user("profile-3");
        // The server update is asynchronous, so the test waits for the country before reading the
        // number from the same record.
        Screens.Await(() -> "Indonesia".equals(user.optString("country")));
        assertEquals("8123456789", user.getString("mobile_no"));
        Screens.Await(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen reads back the saved country and number.
        ProfileUpdate reopened = Screens.Open(ProfileUpdate.class);
        assertEquals("Indonesia", reopened.txtCountry.getText().toString());
        assertEquals("8123456789", reopened.txtMobileNumber.getText().toString());
    }

    /**
     * No user is prepared here, and the checks only look at field errors.
     */
    @Test
    public void ProfileUpdateFlagsCountryNotPickedBeforeEmptyNumber() throws Exception {
        ProfileUpdate activity = Screens.Open(ProfileUpdate.class);
        activity.btnSave.performClick();
        assertEquals("Please select your country", activity.txtCountry.getError().toString());
        assertNull(activity.txtMobileNumber.getError());

        // Typing a country by hand does not count as picking one: the number is still not checked
        // afterwards.
        activity.txtCountry.setText("India");
        activity.btnSave.performClick();
        assertNull(activity.txtMobileNumber.getError());

        activity.txtCountry.performClick();
        // Once row 0 is picked from the dialog the country check passes, and the empty number is
        // flagged.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(0);
        activity.btnSave.performClick();
        assertEquals("Please enter your mobile no", activity.txtMobileNumber.getError().toString());
    }
}
