/*
 * Reads the device's last known location once, in the constructor, preferring the GPS provider and
 * falling back to the network provider. The getters report that single fix. They return 0.0 when
 * permission was missing or neither provider had a fix, so a 0.0 pair means no fix or no
 * permission. No updates are requested, so the values never change after construction.
 * showSettingsAlert lets the caller send the user to the system location settings.
 */
package com.jalvivik.to.earn.online.money.services;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * The device's last known position, from GPS or else the network; 0.0 when there is none or the
 * location permission is not granted.
 */
public class GPSTracker {

    Context context;
    Location location;

    public GPSTracker(Context context) {
        this.context = context;

        // Without fine location permission the constructor stops here, leaving location null so
        // both getters return 0.0.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Null when GPS has no cached fix; only then is the network provider tried.
        if (location == null)
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public double getLatitude() {
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }

    /** Asks the user to turn the location on, with a way to its settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("Location")
                .setMessage("Your location is not available. Please turn it on in the settings.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location source settings screen from the dialog's
                        // context.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
