/*
 * Menu action that emails every listing in the list adapter, as an ACTION_SEND message/rfc822
 * intent with no recipient. The subject and header name the active collection's label and the
 * count. The body numbers each listing with its summary, address and link, followed by the shared
 * footer.
 */
package com.solveno;

import android.content.Intent;
import android.view.MenuItem;

import com.solveno.listings.Listing;
import com.solveno.listings.ListingFormatter;
import com.solveno.b.SolveNoMessages;

final class ShareFavoritesMenuListener implements MenuItem.OnMenuItemClickListener {
    final ActivityListView activity;

    ShareFavoritesMenuListener(ActivityListView activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.activity.appState.tracker.a(new com.google.android.gms.analytics.n().a("InteractionShareFavoritesEmail")
                .b("FromListView").c(this.activity
                .getListAdapter().getCount() + " listings").a());

        ListingPreviewAdapter adapter = this.activity.getListAdapter();
        StringBuilder mailBody = new StringBuilder();
        // Picks the singular only for exactly one item, so 0 gives "0 listings" and 1 gives "1
        // listing".
        String listingSuffix = adapter.getCount() == 1 ? "listing" : "listings";

        mailBody.append("Check out my collection \"").append(this.activity.appState.activeCollection.label).append("\" from RentRadar (").append(adapter.getCount()).append(" ").append(listingSuffix).append(")\n");

        // Reads from the adapter, so the mail follows the list's row order; e.g. 3 rows yield
        // entries 1. to 3.
        for (int i = 0; i < adapter.getCount(); i++) {
            Listing listing = (Listing) adapter.getItem(i);

            // Entries are numbered from 1; each has a summary line, an address line and a link line.
            mailBody.append("\n").append(i + 1).append(". ").append(ListingFormatter.formatListingSummary(listing, " - ")).append("\n");
            mailBody.append(listing.getAddress()).append("\n");
            mailBody.append(ListingFormatter.buildListingUrl(listing)).append("\n");
        }

        mailBody.append(SolveNoMessages.footer());

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, SolveNoMessages.withPrefix("I want to share \"" +
                this.activity.appState.activeCollection.label + "\" with you! (" +
                adapter.getCount() + " " + listingSuffix + ")"));
        intent.putExtra(Intent.EXTRA_TEXT, mailBody.toString());

        this.activity.startActivity(intent);

        // Returning false lets the menu's normal handling run too.
        return false;
    }
}
