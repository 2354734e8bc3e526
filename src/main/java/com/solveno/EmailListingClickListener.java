/*
 * Starts an email about one listing. After handing the tracker a ListingEmail record with the
 * listing id, it builds a block from the listing summary, address and URL. It sends an ACTION_SEND
 * intent typed message/rfc822 to the listing's email address, with a prefixed subject and a fixed
 * introduction and closing around that block.
 */
package com.solveno;

import android.content.Intent;
import android.view.View;

import com.solveno.listings.ListingFormatter;
import com.solveno.b.SolveNoMessages;

final class EmailListingClickListener implements View.OnClickListener {
    final ActivityListing listing;

    EmailListingClickListener(ActivityListing listing) {
        this.listing = listing;
    }

    @Override
    public final void onClick(View view) {
        this.listing.appState.tracker.a(new com.google.android.gms.analytics.n().a("ListingEmail")
                .b("FromListing").c(listing.listing
                .getId()).a());

        // Summary, address and link, one per line, are embedded in the message body below.
        String emailContent = ListingFormatter.formatListingSummary(this.listing.listing, " - ") +
                "\n";
        emailContent += this.listing.listing.getAddress() + "\n";
        emailContent += ListingFormatter.buildListingUrl(this.listing.listing) + "\n";

        Intent intent = new Intent(Intent.ACTION_SEND);

        // The message/rfc822 type limits the chooser to apps that handle email.
        intent.setType("message/rfc822");
        // The recipient comes from getEmail(), in the one-element array that EXTRA_EMAIL
        // expects.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.listing.listing.getEmail()});
        // The subject reads "Inquiry about <summary> (<address>)", passed through withPrefix.
        intent.putExtra(Intent.EXTRA_SUBJECT, SolveNoMessages.withPrefix("Inquiry about " +
                ListingFormatter.formatListingSummary(this.listing.listing, " - ") + " (" + this
                .listing.listing.getAddress() + ")"));
        // The body is the fixed notice, a blank line, the listing block, then the inquiry
        // sentence. The listing block already ends with a newline, so the extra \n leaves a blank
        // line before "Hi there".
        intent.putExtra(Intent.EXTRA_TEXT, "A user contacted you about a listing they found on" +
                " RentRadar!\n\nYou may reply directly to this email.\n\n" + emailContent + "\nHi " +
                "there, I saw your listing on RentRadar, and I was wondering when would be a good" +
                " time to come see it.\n");

        this.listing.startActivity(intent);
    }
}
