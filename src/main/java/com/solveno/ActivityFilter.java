/*
 * Lets the user edit the ListingFilter held by ApplicationState.filterCollection. onCreate puts
 * icons on the labels and toggles and attaches listeners to the price fields, the bedroom and
 * bathroom steppers and the apply button. It then calls loadFilterState to copy the stored filter,
 * with defaults for unset fields, into the views. While the screen is up, the views themselves
 * hold the edited values, including the bedroom and bathroom counts as label text. onPause reads
 * every view back into the filter, stores it with setFilter and makes filterCollection the active
 * collection. Static helpers let other classes reach the private parser and setters.
 */
package com.solveno;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solveno.listings.ApartmentType;
import com.solveno.listings.ListingCollection;
import com.solveno.listings.ComparableRange;
import com.solveno.listings.ListingFetcher;
import com.solveno.listings.ListingFilter;
import com.solveno.listings.ListingSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class ActivityFilter extends android.support.v7.app.AppCompatActivity {
	
	/**
	 * Size argument given to getIconDrawable for the label and toggle icons; the checkmark uses
	 * checkIconSize instead.
	 */
	private static int iconSize = 30;
	private static int checkIconSize = 26;
	
	/**
	 * Set in onCreate by casting the application context, which therefore must be an
	 * ApplicationState; loadFilterState and onPause both read filterCollection through it.
	 */
	ApplicationState appState;
	
	/**
	 * Package-visible route to the private parsePrice, with the same results for empty and
	 * unparseable text.
	 */
	static int parsePriceText(String price) {
		return parsePrice(price);
	}
	
	// Clears focus from the price fields and hides the soft keyboard.
	static void hideKeyboard(ActivityFilter activity) {
		activity.findViewById(R.id.filter_min_price).clearFocus();
		activity.findViewById(R.id.filter_max_price).clearFocus();
		// The content root's window token identifies which window's keyboard to hide; when the
		// root is missing, only the focus is cleared.
		View content = activity.findViewById(android.R.id.content);
		if (content != null) {
			((InputMethodManager)activity.getSystemService("input_method"))
					.hideSoftInputFromWindow(content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Static access to the private setter, so values passed in from outside are still clamped to
	 * 0..10.
	 */
	static void updateNumBedrooms(ActivityFilter activity, int num) {
		activity.setNumBedrooms(num);
	}
	
	/**
	 * Same as updateNumBedrooms, but the bathroom setter clamps to 1..10.
	 */
	static void updateNumBathrooms(ActivityFilter activity, int num) {
		activity.setNumBathrooms(num);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		// Must run before loadFilterState at the end of this method, which reads
		// appState.filterCollection.
		appState = (ApplicationState)getApplicationContext();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Each icon is built from a size and two drawable resources; the same Drawable instances
		// are reused below for the labels and for the cat and dog toggle listeners.
		Drawable dollarIcon = appState.getIconDrawable(iconSize, R.drawable.dollar, R.drawable.dollar_icon);
		Drawable bedroomIcon = appState.getIconDrawable(iconSize, R.drawable.bedroom, R.drawable.bedroom_icon);
		Drawable bathroomIcon = appState.getIconDrawable(iconSize, R.drawable.bathroom, R.drawable.bathroom_icon);
		Drawable advFiltersIcon = appState.getIconDrawable(iconSize, R.drawable.beaker, R.drawable.beaker_icon);
		Drawable dogsIcon = appState.getIconDrawable(iconSize, R.drawable.dogs, R.drawable.dogs_icon);
		Drawable catsIcon = appState.getIconDrawable(iconSize, R.drawable.cats, R.drawable.cats_icon);
		
		Drawable checkmarkIcon = appState.getIconDrawable(checkIconSize, R.drawable.checkmark, R.drawable.checkmark_icon);

		((TextView)findViewById(R.id.filter_label_rent)).setCompoundDrawablesWithIntrinsicBounds(dollarIcon, null, null, null);
		((TextView)findViewById(R.id.filter_label_bedrooms)).setCompoundDrawablesWithIntrinsicBounds(bedroomIcon, null, null, null);
		((TextView)findViewById(R.id.filter_label_bathrooms)).setCompoundDrawablesWithIntrinsicBounds(bathroomIcon, null, null, null);
		((TextView)findViewById(R.id.filter_label_advanced_filters)).setCompoundDrawablesWithIntrinsicBounds(advFiltersIcon, null, null, null);
		((TextView)findViewById(R.id.filter_require_cats)).setCompoundDrawablesWithIntrinsicBounds(catsIcon, null, null, null);
		((TextView)findViewById(R.id.filter_require_dogs)).setCompoundDrawablesWithIntrinsicBounds(dogsIcon, null, null, null);
		
		((ToggleButton)findViewById(R.id.filter_require_cats)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, catsIcon, checkmarkIcon));
		((ToggleButton)findViewById(R.id.filter_require_dogs)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, dogsIcon, checkmarkIcon));

		((ToggleButton)findViewById(R.id.filter_show_full_term)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, null, checkmarkIcon));
		((ToggleButton)findViewById(R.id.filter_show_sublets)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, null, checkmarkIcon));
		((ToggleButton)findViewById(R.id.filter_show_rooms)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, null, checkmarkIcon));
		
		((ToggleButton)findViewById(R.id.filter_show_padlister)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, null, checkmarkIcon));
		((ToggleButton)findViewById(R.id.filter_show_apartment_search)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, null, checkmarkIcon));
		((ToggleButton)findViewById(R.id.filter_show_airbnb)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, null, checkmarkIcon));
		((ToggleButton)findViewById(R.id.filter_show_for_rent)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, null, checkmarkIcon));
		((ToggleButton)findViewById(R.id.filter_show_homesuite)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, null, checkmarkIcon));
		((ToggleButton)findViewById(R.id.filter_show_kijiji)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, null, checkmarkIcon));
		((ToggleButton)findViewById(R.id.filter_show_other_sources)).setOnCheckedChangeListener(new ToggleDrawableCheckedListener(this, null, checkmarkIcon));
		
		
		final EditText minPriceEdit = (EditText) findViewById(R.id.filter_min_price);
		final EditText maxPriceEdit = (EditText) findViewById(R.id.filter_max_price);
		
		
		// Each of the four price listeners receives both fields, not only the one it is attached
		// to.
		minPriceEdit.setOnEditorActionListener(new FilterMaxEditorActionListener(this, minPriceEdit, maxPriceEdit));
		minPriceEdit.setOnFocusChangeListener(new FilterMaxFocusListener(this, minPriceEdit, maxPriceEdit));
		
		maxPriceEdit.setOnEditorActionListener(new FilterMinEditorActionListener(this, minPriceEdit, maxPriceEdit));
		maxPriceEdit.setOnFocusChangeListener(new FilterMinFocusListener(this, minPriceEdit, maxPriceEdit));
		
		
		// These buttons are enabled or disabled by setNumBedrooms and setNumBathrooms when a count
		// reaches its limit.
		findViewById(R.id.filter_num_bedrooms_dec).setOnClickListener(new DecrementBedroomsClickListener(this));
		findViewById(R.id.filter_num_bedrooms_inc).setOnClickListener(new IncrementBedroomsClickListener(this));
		
		findViewById(R.id.filter_num_bathrooms_dec).setOnClickListener(new DecrementBathroomsClickListener(this));
		findViewById(R.id.filter_num_bathrooms_inc).setOnClickListener(new IncrementBathroomsClickListener(this));
		
		findViewById(R.id.filter_apply_filter).setOnClickListener(new FinishFilterClickListener(this));
		
		// Runs last, after every listener is attached: setChecked on a ToggleButton calls its
		// OnCheckedChangeListener when the state changes, so the ToggleDrawableCheckedListeners
		// see the loaded states.
		loadFilterState();
	}
	
	/**
	 * Strips commas, dollar signs and plus signs, so "$1,500+" gives 1500. Empty text gives 0, and
	 * text that does not parse, such as a value past int range, gives Integer.MAX_VALUE.
	 */
	private static int parsePrice(String price) {
		price = price.replace(",", "").replace("$", "").replace("+", "");
		// Only truly empty text gives 0: a blank such as " " is not empty, fails parseInt and
		// gives Integer.MAX_VALUE, while a leading minus survives the stripping, so "-5" gives -5.
		if (price.isEmpty()) {
			return 0;
		} else {
			try {
				return Integer.parseInt(price);
			} catch (NumberFormatException e) {
				return Integer.MAX_VALUE;
			}
		}
	}
	
	/**
	 * Reads the count back from the label rather than from a field; "Studio" is the text
	 * setNumBedrooms writes for 0, and any other non-numeric text also falls back to 0.
	 */
	final int getNumBedrooms() {
		int numBedrooms;
		try {
			String text = ((TextView)findViewById(R.id.filter_num_bedrooms)).getText().toString();
			if (text.equals("Studio")) {
				numBedrooms = 0;
			} else {
				numBedrooms =  Integer.parseInt(text);
			}
		} catch (NumberFormatException e) {
			numBedrooms = 0;
		}
		return numBedrooms;
	}
	
	/**
	 * Clamps to 0..10 before display: 12 shows "10" with the increment button disabled, and -1
	 * shows "Studio" with the decrement button disabled. The buttons' enabled state is what stops
	 * the steppers at the ends.
	 */
	private void setNumBedrooms(int num) {
		if(num < 0) { num = 0; }
		if(num > 10) { num = 10; }
		((TextView)findViewById(R.id.filter_num_bedrooms)).setText(num == 0 ? "Studio" : String.valueOf(num));
		findViewById(R.id.filter_num_bedrooms_dec).setEnabled(num != 0);
		findViewById(R.id.filter_num_bedrooms_inc).setEnabled(num != 10);
	}
	
	/**
	 * Has no fallback like getNumBedrooms: it expects the label to hold digits, as setNumBathrooms
	 * writes, and any other text throws NumberFormatException.
	 */
	final int getNumBathrooms() {
		return (Integer.parseInt(((TextView)findViewById(R.id.filter_num_bathrooms)).getText().toString()));
	}
	
	/**
	 * Clamps to 1..10, so 0 or a negative value shows 1 with the decrement button disabled.
	 */
	private void setNumBathrooms(int num) {
		if(num <= 0) { num = 1; }
		if(num > 10) { num = 10; }
		((TextView)findViewById(R.id.filter_num_bathrooms)).setText(String.valueOf(num));
		findViewById(R.id.filter_num_bathrooms_dec).setEnabled(num != 1);
		findViewById(R.id.filter_num_bathrooms_inc).setEnabled(num != 10);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_filter, menu);
		// The reset item gets its own listener here rather than being handled through
		// onOptionsItemSelected.
		menu.findItem(R.id.action_filter_reset).setOnMenuItemClickListener(new ClearFiltersMenuListener(this));
		return true;
	}
	
	/**
	 * Runs on every pause, so the views are written back whichever way the screen is left.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		// The fields are set on the filter returned by getFilter, which is then handed back
		// through setFilter below.
		ListingCollection collection = appState.filterCollection;
		
		ListingFilter filter = collection.getFilter();
		
		// Empty fields store 0 and unparseable ones Integer.MAX_VALUE, so a cleared max field
		// stores an upper bound of 0; min and max are stored as read, without putting them in
		// order.
		Integer minPrice = parsePrice(((TextView) findViewById(R.id.filter_min_price)).getText().toString());
		Integer maxPrice = parsePrice(((TextView) findViewById(R.id.filter_max_price)).getText().toString());
		
		filter.priceRange = new ComparableRange<Integer>(minPrice, maxPrice);
		
		int bedrooms = getNumBedrooms();
		// For example, a selection of 3 gives 3 through 24, which is 22 values, so loadFilterState
		// can recover 3 as the list's minimum.
		Collection<Integer> bedroomList = new ArrayList<Integer>();
		
		// Accept every bedroom count from the selected minimum upwards.
		for (int i = bedrooms; i < 25; i++) bedroomList.add(i);
		
		filter.numBedrooms = bedroomList;
		
		// The bathroom count becomes lower, with upper null; loadFilterState reads back only
		// lower, which this write always leaves non-null.
		filter.numFullBathrooms = new ComparableRange<Integer>(getNumBathrooms(), null);
		
		filter.catsRequired = ((CompoundButton)findViewById(R.id.filter_require_cats)).isChecked();
		filter.dogsRequired = ((CompoundButton)findViewById(R.id.filter_require_dogs)).isChecked();
		
		Collection<ApartmentType> apartmentTypes = new HashSet<ApartmentType>();
		if (((CompoundButton)findViewById(R.id.filter_show_full_term)).isChecked()) apartmentTypes.add(ApartmentType.FULL_LEASE);
		if (((CompoundButton)findViewById(R.id.filter_show_sublets)).isChecked()) apartmentTypes.add(ApartmentType.SUBLET);
		if (((CompoundButton)findViewById(R.id.filter_show_rooms)).isChecked()) apartmentTypes.add(ApartmentType.ROOM);
		// An empty set is stored as null, which loadFilterState reads as all three types, so
		// unchecking every type shows all three checked the next time the screen loads.
		filter.apartmentTypes = apartmentTypes.isEmpty() ? null : apartmentTypes;
		
		
		Collection<ListingSource> listingSources = new HashSet<ListingSource>();
		if (((CompoundButton)findViewById(R.id.filter_show_padlister)).isChecked()) listingSources.add(ListingSource.PADLISTER);
		if (((CompoundButton)findViewById(R.id.filter_show_apartment_search)).isChecked()) listingSources.add(ListingSource.APARTMENT_SEARCH);
		if (((CompoundButton)findViewById(R.id.filter_show_airbnb)).isChecked()) listingSources.add(ListingSource.AIRBNB);
		if (((CompoundButton)findViewById(R.id.filter_show_for_rent)).isChecked()) listingSources.add(ListingSource.FOR_RENT);
		if (((CompoundButton)findViewById(R.id.filter_show_homesuite)).isChecked()) listingSources.add(ListingSource.HOMESUITE);
		if (((CompoundButton)findViewById(R.id.filter_show_kijiji)).isChecked()) listingSources.add(ListingSource.KIJIJI);
		if (((CompoundButton)findViewById(R.id.filter_show_other_sources)).isChecked()) listingSources.add(ListingSource.OTHER_SOURCES);
		// Same null rule: no checked source is stored as null and reloads as
		// ListingFetcher.DEFAULT_SOURCES.
		filter.listingSources = listingSources.isEmpty() ? null : listingSources;
		
		
		collection.setFilter(filter);
		
		// Runs after setFilter, so the collection is made active with the new filter already
		// stored on it.
		appState.setActiveListingCollection(collection);
	}
	
	/**
	 * Copies the stored filter into the views without changing it; each null field is replaced by
	 * a local default used only for display.
	 */
	final void loadFilterState() {
		
		ListingCollection filterCollection = appState.filterCollection;
		
		ListingFilter filter = filterCollection.getFilter();
		
		ComparableRange<Integer> priceRange;
		
		if (filter.priceRange == null) {
			// With no stored range, the price fields show 0 and 10000.
			priceRange = new ComparableRange<Integer>(0, 10000);
		} else {
			priceRange = filter.priceRange;
		}
		
		Collection<Integer> numBedrooms;
		if (filter.numBedrooms == null) {
			// The default 0..10 has minimum 0, so the bedroom label shows "Studio".
			numBedrooms = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
		} else {
			numBedrooms = filter.numBedrooms;
		}
		
		ComparableRange<Integer> numFullBathrooms;
		if (filter.numFullBathrooms == null) {
			numFullBathrooms = new ComparableRange<Integer>(0, null);
		} else {
			numFullBathrooms = filter.numFullBathrooms; 
		}
		
		Collection<ApartmentType> apartmentTypes;
		if(filter.apartmentTypes == null) {
			apartmentTypes = new ArrayList<ApartmentType>(
					Arrays.asList(ApartmentType.FULL_LEASE,
					ApartmentType.SUBLET, ApartmentType.ROOM));
		} else {
			apartmentTypes = filter.apartmentTypes;
		}
		
		Collection<ListingSource> listingSources;
		if(filter.listingSources == null) {
			// The default source set decides which source toggles start checked when none is
			// stored.
			listingSources = ListingFetcher.DEFAULT_SOURCES;
		} else {
			listingSources = filter.listingSources;
		}
		
		((TextView)findViewById(R.id.filter_min_price)).setText(String.valueOf(priceRange.lower == null ? "0" : priceRange.lower));
		((TextView)findViewById(R.id.filter_max_price)).setText(String.valueOf(priceRange.upper == null ? "0" : priceRange.upper));
		// Collections.min throws NoSuchElementException on an empty collection. A list written by
		// onPause always starts at the chosen count, which is at most 10 and so below 25, so it is
		// never empty and its minimum is that count.
		setNumBedrooms(Collections.min(numBedrooms));
		// The cast needs lower to be a non-null Integer. The default lower of 0 is shown as 1 because
		// setNumBathrooms clamps to at least 1.
		setNumBathrooms(((Integer) numFullBathrooms.lower).intValue());
		
		((ToggleButton)findViewById(R.id.filter_require_cats)).setChecked(filter.catsRequired);
		((ToggleButton)findViewById(R.id.filter_require_dogs)).setChecked(filter.dogsRequired);
		
		((ToggleButton)findViewById(R.id.filter_show_full_term)).setChecked(apartmentTypes.contains(ApartmentType.FULL_LEASE));
		((ToggleButton)findViewById(R.id.filter_show_sublets)).setChecked(apartmentTypes.contains(ApartmentType.SUBLET));
		((ToggleButton)findViewById(R.id.filter_show_rooms)).setChecked(apartmentTypes.contains(ApartmentType.ROOM));
		
		((ToggleButton)findViewById(R.id.filter_show_padlister)).setChecked(listingSources.contains(ListingSource.PADLISTER));
		((ToggleButton)findViewById(R.id.filter_show_apartment_search)).setChecked(listingSources.contains(ListingSource.APARTMENT_SEARCH));
		((ToggleButton)findViewById(R.id.filter_show_airbnb)).setChecked(listingSources.contains(ListingSource.AIRBNB));
		((ToggleButton)findViewById(R.id.filter_show_for_rent)).setChecked(listingSources.contains(ListingSource.FOR_RENT));
		((ToggleButton)findViewById(R.id.filter_show_homesuite)).setChecked(listingSources.contains(ListingSource.HOMESUITE));
		((ToggleButton)findViewById(R.id.filter_show_kijiji)).setChecked(listingSources.contains(ListingSource.KIJIJI));
		((ToggleButton)findViewById(R.id.filter_show_other_sources)).setChecked(listingSources.contains(ListingSource.OTHER_SOURCES));
	}
}
