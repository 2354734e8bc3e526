/*
 * Handles a menu click on the listing screen by starting an email share of the activity's current
 * listing. It builds a summary line, the address and a listing link with ListingFormatter. It
 * wraps the subject with the prefix from SolveNoMessages and appends that class's footer to the
 * body, then launches a send intent.
 */
package com.solveno;

import android.content.Intent;
import android.view.MenuItem;

import com.solveno.b.SolveNoMessages;
import com.solveno.listings.ListingFormatter;

/**
 * Builds an email share for the current listing; the summary and address text appear in both the
 * subject and the body.
 */
final class ShareListingListener implements MenuItem.OnMenuItemClickListener {
    final ActivityListing activity;

    ShareListingListener(ActivityListing activityListing) {
        this.activity = activityListing;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        String msgBody = ListingFormatter.formatListingSummary(activity.listing, " - ") + "\n";
        String locationLine = activity.listing.getAddress() + "\n";
        String urlLine = ListingFormatter.buildListingUrl(activity.listing) + "\n";
        String footer = SolveNoMessages.footer();
        Intent createSendIntent = new Intent("android.intent.action.SEND");
        // The message/rfc822 type limits the targets to apps that handle email.
        createSendIntent.setType("message/rfc822");
        createSendIntent.putExtra("android.intent.extra.SUBJECT", SolveNoMessages.withPrefix("Check out this listing: " + ListingFormatter.formatListingSummary(activity.listing, " - ") + " (" + activity.listing.getAddress() + ")"));
        createSendIntent.putExtra("android.intent.extra.TEXT", "Check out this listing from Nestly\n\n" + msgBody + locationLine + urlLine + footer);
        activity.startActivity(createSendIntent);

        // Returning false leaves the click unconsumed, so other handling of it may still run.
        return false;
    }
}
