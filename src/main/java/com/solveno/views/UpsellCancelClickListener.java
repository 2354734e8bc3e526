/*
 * Handles the upsell dialog's cancel button: it hands the application's tracker a value built with
 * the labels "Upsell" and "Cancel", then cancels the dialog.
 */
package com.solveno.views;

import android.content.DialogInterface;

import com.google.android.gms.analytics.n;

final class UpsellCancelClickListener implements DialogInterface.OnClickListener {
    final ApartmentMapView mapView;

    UpsellCancelClickListener(ApartmentMapView activity) {
        this.mapView = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mapView.applicationState.tracker.a(new n().a("Upsell").b("Cancel").a());
        dialog.cancel();
    }
}
