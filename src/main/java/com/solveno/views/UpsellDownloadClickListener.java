/*
 * Handles the upsell dialog's download button: it hands the tracker a value built with "Upsell"
 * and "Download", then opens a market store page.
 */
package com.solveno.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.n;

final class UpsellDownloadClickListener implements DialogInterface.OnClickListener {
    final ApartmentMapView mapView;

    UpsellDownloadClickListener(ApartmentMapView activity) {
        this.mapView = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.mapView.applicationState.tracker.a(new n().a("Upsell").b("Download").a());
        // Starting a VIEW intent on a market: URI throws ActivityNotFoundException when no
        // installed app handles that scheme.
        this.mapView.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.solveno.search&utm_source=upsell&utm_campaign=native_button")));
    }
}
