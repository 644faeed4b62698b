/*
 * Runs the app on the host JVM through Robolectric and lets a person drive it from the console.
 * main runs the single test Run through JUnit, so the Robolectric runtime exists before any
 * Android call. Run starts the server, plays the device and opens and prints the launcher
 * activity. It then handles each input line in turn: perform the action, answer any sign-in it
 * started, follow to the screen now on top and print it. The stack screens holds the controllers
 * of the open activities with the current one on top; Open pushes, Follow pops finished ones, and
 * Find and Print read the current activity and its latest dialog.
 */
package com.jalvivik.to.earn.online.money;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.jalvivik.to.earn.online.money.activities.LoginWith;

import graph.GraphService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.EarnServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: the server replacement (stubs/server), then the
 * activity that the manifest's launcher intent resolves to, with MyApplication from the manifest,
 * and prints what the screen shows, the toasts, and the intents that the app sends to other apps.
 * Lines on standard input drive it ("tap ID", "type ID TEXT", "pick ID ROW", "back") to their end; a
 * Google or Facebook sign-in is answered with a sample person (two people), as those services would,
 * and the device has a location and a phone number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.DeviceGeocoder.class)
public class Start {

    /**
     * Set once by StartServer and reused by later calls, so one server instance serves every
     * screen of the run.
     */
    public static EarnServer server;
    /**
     * Controllers of the open activities, newest first; peek() is the screen that commands act on
     * and that Print shows.
     */
    static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    public static void main(String[] args) {
        // Running through JUnitCore rather than calling Run directly lets RobolectricTestRunner
        // build the Android environment and apply the Config shadows.
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit status is 0 only when Run finished without a failure; any thrown exception or
        // failed check gives 1 after its trace is printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the server replacement once and points the app at it. */
    public static synchronized EarnServer StartServer() throws Exception {
        if (server == null) {
            // Guarded by the null check and the synchronized method, so tests that each call
            // StartServer share the first server.
            server = EarnServer.start(0);
            System.setProperty("server.url", server.getUrl());
        }
        return server;
    }

    /** The device's geocoder: this host has no geocoding service; the device's position is in India. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A single address with only a country name; callers that read other fields of it get
            // nothing, whatever coordinates were asked.
            Address address = new Address(Locale.getDefault());
            address.setCountryName("India");
            return Collections.singletonList(address);
        }
    }

    /** Plays the device: location allowed and known, in New Delhi, and the phone's own number. */
    public static void PlayDevice() {
        Application application = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the app's runtime permission checks pass
        // without a dialog.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.61);
        location.setLongitude(77.21);
        // simulateLocation makes this fix the last known GPS location that the app can read.
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("9876543210");
    }

    /**
     * The only test in the class; main runs it, and it reads standard input until end of stream.
     */
    @Test
    public void Run() throws Exception {
        StartServer();
        PlayDevice();
        Activity activity = Launch();
        Print(activity);

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            // The limit of 3 keeps spaces in typed text: "type txtName Asha Verma" splits into
            // "type", "txtName" and "Asha Verma".
            String[] words = line.trim().split(" ", 3);
            // Blank lines split into a single empty word and are skipped without printing the
            // screen again.
            if (words[0].isEmpty())
                continue;
            // The view is looked up before the command is checked, so an unknown command with an
            // id still does the lookup; for "back" the view is ignored.
            View view = words.length > 1 ? Find(activity, words[1]) : null;
            if (words[0].equals("back"))
                activity.onBackPressed();
            else if (!words[0].matches("tap|type|pick")) {
                // Unknown commands and the two failure messages below continue the loop, so
                // nothing is answered, followed or reprinted after them.
                System.out.println("unknown command " + words[0] + ": tap ID, type ID TEXT, pick ID ROW or back");
                continue;
            } else if (view == null) {
                System.out.println("no view " + (words.length > 1 ? words[1] : "named"));
                continue;
            } else if (words[0].equals("tap"))
                view.performClick();
            else if (words[0].equals("type") && view instanceof TextView) {
                // As a person's typing does, the new text clears the field's error.
                ((TextView) view).setText(words.length > 2 ? words[2] : "");
                ((TextView) view).setError(null);
            } else if (words[0].equals("pick") && view instanceof ListView && words.length > 2 && words[2].matches("\\d+"))
                shadowOf((ListView) view).performItemClick(Integer.parseInt(words[2]));
            else {
                // Reached for a type on a non-text view, a pick on a non-list, or a pick whose row
                // is missing or not all digits.
                System.out.println("cannot " + line.trim() + ": type takes a text field, pick a list and a row");
                continue;
            }

            // The two sample people: Google's sign-in answers as Asha, Facebook's as Ravi.
            ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
            // Any other pending request goes to the Ravi call, and AnswerSignIn ignores it unless
            // its code is Facebook's, so actions that start no sign-in are left alone.
            if (request != null && request.requestCode == LoginWith.RC_SIGN_IN)
                AnswerSignIn(activity, "asha", "Asha Verma", "asha@example.com");
            else
                AnswerSignIn(activity, "ravi", "Ravi Kumar", "ravi@example.com");
            // Follow moves on even after "back", since onBackPressed can finish the activity and
            // leave a lower screen on top.
            activity = Follow();
            Print(activity);
        }
    }

    /** Installs the manifest's content providers, as Android does at the app's start, then opens the
     * activity that the launcher intent resolves to. */
    @SuppressWarnings("unchecked")
    public static Activity Launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS);
        // Each provider is created and registered under its manifest authority; a class name that
        // cannot be loaded ends the launch with ClassNotFoundException.
        for (ProviderInfo provider : info.providers)
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent names its component, which Open needs to load the activity class.
        return Open(launcher);
    }

    @SuppressWarnings("unchecked")
    static Activity Open(Intent intent) throws Exception {
        // The intent must carry an explicit component; Follow sends only such intents here and
        // prints the implicit ones.
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume and makes it visible
        // before it becomes the top of the stack.
        screens.push(Robolectric.buildActivity(activity, intent).setup());
        // The condition never holds, so all 20 rounds run, about 400 ms, giving replies from the
        // server time to reach the new screen.
        Idle(() -> false, 20);
        return screens.peek().get();
    }

    /** Runs the main looper until the condition holds, waiting for replies, at most tries * 20 ms. */
    public static void Idle(BooleanSupplier condition, int tries) throws InterruptedException {
        // With tries 25 this loops up to 25 times, idling then sleeping 20 ms each round, so about
        // 500 ms when the condition stays false.
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle and before the sleep, so a condition that
            // already holds after the first idle returns with no waiting.
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
    }

    /** Goes on to the activity that the current one started, or back from one that finished. */
    static Activity Follow() throws Exception {
        // Lets the action's callbacks and server replies finish before the started intents are
        // read.
        Idle(() -> false, 25);
        Activity current = screens.peek().get();
        // Started intents are drained in order: implicit ones, such as a share chooser, are
        // printed and skipped, and the first explicit one opens a new screen.
        for (Intent next; (next = shadowOf(current).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null)
                return Open(next);
            PrintIntent(next);
        }

        // The bottom screen is never popped, so at least one activity stays to print even if all
        // have finished.
        while (screens.size() > 1 && screens.peek().get().isFinishing())
            screens.pop().pause().stop().destroy();
        // The screen now on top is resumed again before it is returned.
        return screens.peek().resume().get();
    }

    /** Answers a pending Google or Facebook sign-in with the given user. */
    public static void AnswerSignIn(Activity activity, String id, String name, String email) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        // The request code Facebook's login callback uses, compared with the pending request
        // alongside Google's RC_SIGN_IN.
        int facebook = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        if (request == null || (request.requestCode != LoginWith.RC_SIGN_IN && request.requestCode != facebook))
            return;
        // Removing the request from both queues keeps Follow from seeing the sign-in screen as the
        // next activity to open.
        shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();

        if (request.requestCode == LoginWith.RC_SIGN_IN) {
            // The account goes under the "googleSignInAccount" extra of a RESULT_OK reply,
            // delivered to the activity as the result of the pending request.
            Intent data = new Intent().putExtra("googleSignInAccount", GoogleAccount(id, name, email));
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        } else if (request.requestCode == facebook) {
            String token = "token-" + id;
            // GraphService.Register ties the token "token-ID" to a profile with id, name and
            // email.
            GraphService.Register(token, new JSONObject().put("id", id).put("name", name).put("email", email));
            // The token is valid for an hour from now, carries the public_profile and email
            // permissions and uses the app's own Facebook app id.
            AccessToken.setCurrentAccessToken(new AccessToken(token, activity.getString(R.string.facebook_app_id), id,
                    Arrays.asList("public_profile", "email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                    new Date(System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS), new Date(), null));
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        }
    }

    /** The account that Google's sign-in hands back. */
    public static GoogleSignInAccount GoogleAccount(String id, String name, String email) {
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Each write tags a value with a field number inside one object header; the parcel is then
        // rewound so CREATOR reads the fields back.
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.writeString(parcel, 2, id, false);
        SafeParcelWriter.writeString(parcel, 4, email, false);
        SafeParcelWriter.writeString(parcel, 5, name, false);
        // First name is the text before the first space and last name the text after it: "Asha
        // Verma" gives "Asha" and "Verma"; a name without a space gives the whole name for both,
        // since indexOf returns -1 and substring(0) is the full string.
        SafeParcelWriter.writeString(parcel, 11, name.split(" ")[0], false);
        SafeParcelWriter.writeString(parcel, 12, name.substring(name.indexOf(' ') + 1), false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        return GoogleSignInAccount.CREATOR.createFromParcel(parcel);
    }

    /** Finds a view by its id's name (or, for the stand-ins' views, its tag), in the dialog on top if one shows. */
    public static View Find(Activity activity, String idName) {
        // Resolves the name in the app's package, so "txtEmail" finds R.id.txtEmail.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so an id present in both the dialog and the activity
        // resolves to the dialog's view.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        view = view != null ? view : activity.findViewById(id);
        return view != null ? view : activity.getWindow().getDecorView().findViewWithTag(idName);
    }

    /**
     * Prints the activity's views, then a showing dialog's views, then the latest toast.
     */
    static void Print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        Print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            Print(dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.shownToastCount() > 0)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Clearing the toasts after printing means each toast is reported once, on the screen
        // where it appeared.
        ShadowToast.reset();
    }

    /** An intent for another app: its action, its package, data or title, and its text. */
    static void PrintIntent(Intent intent) {
        Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The target is the package if set, else the data URI, else the title;
        // Intent.createChooser puts its title in EXTRA_TITLE and the wrapped intent in
        // EXTRA_INTENT.
        Object target = intent.getPackage() != null ? intent.getPackage() : intent.getData() != null ? intent.getData() : intent.getStringExtra(Intent.EXTRA_TITLE);
        // For a chooser the text comes from the wrapped intent, so a share prints the message that
        // would be sent.
        String text = (chosen != null ? chosen : intent).getStringExtra(Intent.EXTRA_TEXT);
        System.out.println("-> " + intent.getAction() + (target != null ? " " + target : "") + (text != null ? ": " + text : ""));
    }

    /**
     * Walks the tree depth first; children keep the parent's indent, so the output is flat apart
     * from list rows.
     */
    static void Print(View view, String indent) {
        // Hidden or gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;

        // Only ids whose top byte is 0x7f, the app package's resources, are named by entry name;
        // other views are named by a String tag or left unnamed.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId())
                : view.getTag() instanceof String ? (String) view.getTag() : "";
        // A TextView prints only when it has text or a name; the hint shows only while the text is
        // empty.
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || !id.isEmpty())) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "(hint: " + text.getHint() + ")" : "")
                    + (text.getError() != null ? " (error: " + text.getError() + ")" : ""));
        } else if (view instanceof ImageView && !id.isEmpty())
            System.out.println(indent + "ImageView " + id + (((ImageView) view).getDrawable() != null ? ": image" : ""));

        // A ListView prints each adapter item's string form, indented two spaces, and its child
        // views are not walked.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                System.out.println(indent + "  - " + list.getAdapter().getItem(i));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                Print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
