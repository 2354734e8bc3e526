/*
 * Shows the details of one listing passed as a serialized extra: title, address, description,
 * price, rooms, pet policy, age, an image gallery, and buttons for calling, email, map and the
 * source page. All setup runs inside one try block. A missing extra, a null listing, or any
 * exception while filling the views logs and finishes the activity. The options menu's heart icon
 * comes from the favorites store. Up navigation rebuilds the parent intent from the class name and
 * extras bundle that the caller supplies.
 */
package com.solveno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solveno.listings.FragmentStreetView;

import java.util.Date;

public class ActivityListing extends android.support.v7.app.AppCompatActivity {

	com.solveno.listings.Listing listing;
	ApplicationState appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listing);
		appState = ((ApplicationState) getApplicationContext());
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			// getExtras() is null when no extras were sent. The resulting exception is caught
			// below, the same way as a null listing.
			listing = (com.solveno.listings.Listing) getIntent().getExtras().getSerializable(KEY_LISTING);
			if (listing == null) {
				throw new RuntimeException("Could not open ActivityListing because listing object is: " + listing);
			}
			Log.d("ActivityListing.onCreate", "Showing listing: " + listing);

			// Both extras are read later in getSupportParentActivityIntent() to build the parent intent, so they are required
			// up front.
			if (!getIntent().hasExtra(KEY_PARENT_ACTIVITY)) {
				throw new RuntimeException("Must start listing activity with KEY_PARENT_ACTIVITY");
			}
			if (!getIntent().hasExtra(KEY_PARENT_EXTRAS)) {
				throw new RuntimeException("Must start listing activity with KEY_PARENT_EXTRAS");
			}

			setTitle(com.solveno.listings.ListingFormatter.formatListingSummary(listing, " - "));


			((Button) findViewById(R.id.listing_show_on_map)).setText(listing.getAddress());
			((TextView) findViewById(R.id.listing_description)).setText(listing.getDescription());
			((TextView) findViewById(R.id.listing_source)).setText("Source: " + listing.getSourceName());
			((TextView) findViewById(R.id.listing_price)).setText(com.solveno.listings.ListingFormatter.formatPrice(listing.getPrice()));

			((TextView) findViewById(R.id.listing_num_bedrooms)).setText(" "
					+ com.solveno.listings.ListingFormatter.formatBedrooms(listing.getBedrooms()));
			((TextView) findViewById(R.id.listing_num_bedrooms)).setCompoundDrawablesWithIntrinsicBounds(
					appState.getIconDrawable(24, R.drawable.bedroom, R.drawable.bedroom_icon), null, null, null);

			// The bathrooms row is filled only when the formatter returns text. Unlike the pets
			// row, it isn't hidden when empty, so the layout's own content stays.
			if (!com.solveno.listings.ListingFormatter.formatBathrooms(listing.getBathrooms()).isEmpty()) {
				((TextView) findViewById(R.id.listing_num_bathrooms)).setText(" "
						+ com.solveno.listings.ListingFormatter.formatBathrooms(listing.getBathrooms()));
				((TextView) findViewById(R.id.listing_num_bathrooms)).setCompoundDrawablesWithIntrinsicBounds(
						appState.getIconDrawable(24, R.drawable.bathroom, R.drawable.bathroom_icon), null, null,
						null);
			}

			if (!com.solveno.listings.ListingFormatter.formatPetPolicy(listing.allowsCats(), listing.allowsDogs()).isEmpty()) {
				((TextView) findViewById(R.id.listing_allows_pets)).setText(com.solveno.listings.ListingFormatter.formatPetPolicy(listing
						.allowsCats(), listing.allowsDogs()));
			} else {
				// No pet text removes the row from the layout entirely instead of leaving a blank
				// line.
				findViewById(R.id.listing_allows_pets).setVisibility(View.GONE);
			}

			// One timestamp is used for both values, so equal dates format identically. For
			// example, the same day for both gives "Added X", otherwise the text is "Updated Y
			// (Added X)".
			Date now = new Date();
			String createdTime = com.solveno.listings.ListingFormatter.formatDaysAgo(listing.getCreatedDate(), now);
			String updatedTime = com.solveno.listings.ListingFormatter.formatDaysAgo(listing.getUpdatedDate(), now);
			String timeText = createdTime.equals(updatedTime) ? "Added " + createdTime : "Updated " + updatedTime
					+ " (Added " + createdTime + ")";
			((TextView) findViewById(R.id.listing_updated)).setText(timeText);
			


			// Image placeholders
			final ScrollView listingView = (ScrollView) findViewById(R.id.listing_scroll_view);
			final View imageWrapper = findViewById(R.id.listing_gallery);
			final ViewPager imagePager = (ViewPager) findViewById(R.id.listing_images);
			final FragmentStreetView streetViewFragment = (FragmentStreetView) getSupportFragmentManager()
					.findFragmentById(R.id.listing_street_view);
			final View placeholder = findViewById(R.id.listing_gallery_placeholder);
			final TextView imageStatusText = (TextView) findViewById(R.id.listing_gallery_placeholder_text);
			// The listener runs on each global layout of the gallery wrapper's tree. It is handed
			// the pager, street view fragment, placeholder, scroll view and status text it works
			// with.
			imageWrapper.getViewTreeObserver().addOnGlobalLayoutListener(
					new ListingLayoutListener(this, imageWrapper, placeholder, imagePager, streetViewFragment,
							listingView, imageStatusText));

			// Action buttons
			Button call = (Button) findViewById(R.id.listing_call);
			// Call is enabled and wired only when the listing has a phone URI. Otherwise it gets
			// the disabled icon and keeps whatever enabled state the layout gives it.
			if (listing.getPhoneUri() != null) {
				call.setCompoundDrawablesWithIntrinsicBounds(
						appState.getIconDrawable(20, R.drawable.phone, R.drawable.phone_icon), null, null, null);
				call.setEnabled(true);
				call.setOnClickListener(new CallListingClickListener(this, this));
			} else {
				call.setCompoundDrawablesWithIntrinsicBounds(
						appState.getIconDrawable(20, R.drawable.phone_disabled, R.drawable.phone_icon), null, null,
						null);
			}

			Button email = (Button) findViewById(R.id.listing_email);
			// Same rule as the call button, keyed on a non-null email address.
			if (listing.getEmail() != null) {
				email.setCompoundDrawablesWithIntrinsicBounds(
						appState.getIconDrawable(20, R.drawable.envelope, R.drawable.envelope_icon), null, null, null);
				email.setEnabled(true);
				email.setOnClickListener(new EmailListingClickListener(this));
			} else {
				email.setCompoundDrawablesWithIntrinsicBounds(
						appState.getIconDrawable(20, R.drawable.envelope_disabled, R.drawable.envelope_icon), null,
						null, null);
			}

			Button viewmap = (Button) findViewById(R.id.listing_show_on_map);
			viewmap.setCompoundDrawablesWithIntrinsicBounds(
					appState.getIconDrawable(20, R.drawable.location, R.drawable.location_icon), null, null, null);
			listing.getLatLng();
			// The map button is enabled for every listing.
			viewmap.setEnabled(true);
			viewmap.setOnClickListener(new ViewMapClickListener(this, this));

			Button vieworiginal = (Button) findViewById(R.id.listing_view_original);
			vieworiginal.setCompoundDrawablesWithIntrinsicBounds(
					appState.getIconDrawable(20, R.drawable.view, R.drawable.view_icon), null, null, null);
			// The source page opens only for listings with an original URL. The icon is set either
			// way.
			if (listing.getOriginalUrl() != null) {
				vieworiginal.setEnabled(true);
				vieworiginal.setOnClickListener(new OpenOriginalListingClickListener(this));
			}
		} catch (Exception e) {
			// Every failure during setup ends here, and finish closes the screen instead of
			// showing it half built.
			Log.d("ActivityListing.onCreate", "Could not start ActivityListing with listing: " + listing);
			com.b.a.a_2.a(e);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_listing, menu);
		MenuItem saveMenuItem = menu.findItem(R.id.action_filter_keep);
		saveMenuItem.setIcon(getFavoriteIconRes());
		saveMenuItem.setOnMenuItemClickListener(new FavoriteMenuItemListener(this));
		menu.findItem(R.id.action_email_listing).setOnMenuItemClickListener(new ShareListingListener(this));
		return true;
	}

	final int getFavoriteIconRes() {
		// Full heart when the favorites store already holds this listing, empty heart otherwise.
		return (appState.favoriteListingsStore.contains(listing) ? R.drawable.heart_full_icon : R.drawable.heart_empty_icon);
	}

	public final static String KEY_LISTING = "com.solveno.ActivityListing.listing";
	public final static String KEY_PARENT_ACTIVITY = "com.solveno.ActivityListing.parentActivity";
	public final static String KEY_PARENT_EXTRAS = "com.solveno.ActivityListing.parentExtras";
	
	@Override
	public final Intent getSupportParentActivityIntent() {
		try {
			String className = getIntent().getExtras().getString(KEY_PARENT_ACTIVITY);
			Bundle extras = getIntent().getExtras().getBundle(KEY_PARENT_EXTRAS);
			// The parent class is loaded by the fully qualified name stored in the extra.
			Intent result = new Intent(this, Class.forName(className));
			// A null bundle is skipped, leaving the parent intent without extras.
			if (extras != null) {
				result.putExtras(extras);
			}
			return result;
		} catch (ClassNotFoundException e) {
			// A class name that can't be loaded gives null, so no parent intent is offered.
			return null;
		}
	}

}
