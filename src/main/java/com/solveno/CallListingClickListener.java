/*
 * Handles a tap on a listing's call control. It first hands the tracker a ListingCall record built
 * with the listing id, then scans the system features for telephony. With telephony it starts an
 * ACTION_CALL intent on the listing's phone URI. Without it, it shows an alert with the phone,
 * summary and address, whose OK button has a listener that does nothing, so pressing it only
 * closes the dialog.
 */
package com.solveno;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.view.View;

import com.solveno.listings.ListingFormatter;

final class CallListingClickListener implements View.OnClickListener {
    final ActivityListing listing;
    final Activity activity;

    CallListingClickListener(ActivityListing listing, Activity activity) {
        this.listing = listing;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.listing.appState.tracker.a(new com.google.android.gms.analytics.n().a("ListingCall")
                .b("FromListing").c(listing.listing
                .getId()).a());

        // Trigger a system call, if available
        boolean supportsTelephony = false;

        // Entries from getSystemAvailableFeatures can have a null name, which is why each entry
        // and its name are checked before the comparison.
        FeatureInfo[] systemFeatures = this.listing.appState.getPackageManager()
                .getSystemAvailableFeatures();
        for (FeatureInfo info : systemFeatures) {
            if (info != null && info.name != null && info.name.equals("android.hardware" +
                    ".telephony")) {
                supportsTelephony = true;

                // Stops at the first match, since later entries can't change the result.
                break;
            }
        }

        if (supportsTelephony) {
            // Trigger the system to call
            Intent callIntent = new Intent(Intent.ACTION_CALL);

            callIntent.setData(this.listing.listing.getPhoneUri());
            this.listing.startActivity(callIntent);
        } else {
            // Show the contact details in a dialog instead
            android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this.activity);

            alert.setTitle("Call This Listing");

            // Message layout: the phone, a blank line, the summary, then the address.
            String message = this.listing.listing.getPhone() + "\n\n";
            message += ListingFormatter.formatListingSummary(this.listing.listing, " - ") + "\n";
            message += this.listing.listing.getAddress();

            alert.setMessage(message);

            alert.setPositiveButton("OK", new DismissDialogListener(this));

            alert.create().show();
        }
    }
}
