package com.jalvivik.to.earn.online.money.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.Start;
import com.jalvivik.to.earn.online.money.services.SaveData;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.EarnServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a person would: sign in, open a screen, wait for the server's reply. */
class Screens {

    static EarnServer Server() throws Exception {
        return Start.StartServer();
    }

    /** Waits, running the main looper, until the condition holds (at most five seconds). */
    static void Await(BooleanSupplier condition) throws Exception {
        Start.Idle(condition, 250);
    }

    /** The screen that the activity opens next, once it has opened one. */
    static Intent Next(Activity activity) throws Exception {
        Await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in from the launcher screen with the button, as the user; returns the screen opened next. */
    static Intent SignIn(int button, String id, String name) throws Exception {
        Server();
        Activity activity = Start.Launch();
        activity.findViewById(button).performClick();
        Start.AnswerSignIn(activity, id, name, id + "@example.com");
        return Next(activity);
    }

    /** A new Google user, signed in and with the server's user data stored. */
    static void NewUser(String id) throws Exception {
        SignIn(R.id.btnGoogle, id, "User " + id);
        Await(() -> !SaveData.getSpinnerType(RuntimeEnvironment.getApplication()).isEmpty());
    }

    static <T extends Activity> T Open(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    static String Text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The app's dialog on top, once one shows. */
    static Dialog Dialog() throws Exception {
        Await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lblTitle) != null);
        return ShadowDialog.getLatestDialog();
    }
}
