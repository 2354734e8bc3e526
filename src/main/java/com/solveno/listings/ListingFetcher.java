/*
 * Runs one listing search on a background thread and hands the results to a listener on the main
 * thread. Unless the filter names required ids, it first queries a search endpoint with the
 * filter's area, ranges, pet, type and source options, keeping valid rows in server order. With
 * required ids it uses those ids directly. fetchDetails then reports cached listings at once and
 * posts the rest in chunks of 100 to a details endpoint, caching and publishing each parsed batch.
 * The task result is null on success or a user-facing message on failure.
 */
package com.solveno.listings;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solveno.ApplicationState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronously fetches a limited number of listings and passes them to a
 * {@link ListingFetchListener} as they are received.
 */
public final class ListingFetcher extends AsyncTask<ListingFilter,List<Listing>,String> {

	/**
	 * Whole-world fallback when the filter has no box; fetchPage still shrinks it to a window
	 * under 10 degrees around its center near 0,0.
	 */
	private static final LatLngBounds DEFAULT_BOUNDS = new LatLngBounds(new LatLng(-90.0,-180.0), new LatLng(90.0,179.99));
	
	/**
	 * Fallback ranges sent when the filter leaves a range null.
	 */
	private static final ComparableRange<Integer> RENT_RANGE = new ComparableRange<Integer>(0,10000);
	private static final ComparableRange<Integer> BEDROOM_RANGE = new ComparableRange<Integer>(0,99);
	private static final ComparableRange<Integer> BATHROOM_RANGE = new ComparableRange<Integer>(0,99);
	
	/**
	 * Types searched when the filter names none; fetchPage sends no flag for VACATION in any case.
	 */
	public static final Collection<ApartmentType> DEFAULT_LEASE_TYPES = new HashSet<ApartmentType>(Arrays.asList(new ApartmentType[] {
			ApartmentType.FULL_LEASE,
			ApartmentType.ROOM,
			ApartmentType.SUBLET
			// NOT vacation
	}));
	
	/**
	 * Every source the query builder handles, used when the filter names none.
	 */
	public static final Collection<ListingSource> DEFAULT_SOURCES = new HashSet<ListingSource>(Arrays.asList(new ListingSource[] {
			ListingSource.PADLISTER,
			ListingSource.APARTMENT_SEARCH,
			ListingSource.AIRBNB,
			ListingSource.FOR_RENT,
			ListingSource.HOMESUITE,
			ListingSource.KIJIJI,
			ListingSource.OTHER_SOURCES
	}));
	
	// true if the area spans less than 10 degrees of latitude and of longitude
	public static boolean isSmallArea(ListingFilter filter) {
		LatLngBounds area = filter.boundingBox;
		// A null box counts as small.
		return area == null ||
				(Math.abs(area.northeast.latitude - area.southwest.latitude) < 10.0 && Math.abs(area.northeast.longitude - area.southwest.longitude) < 10.0);
	}
	
	private ApplicationState appState;
	private int pageLimit;
	private ListingFetchListener listener;
	
	/**
	 * Set in doInBackground and read in onProgressUpdate, where listings that don't match are
	 * dropped, cached ones included.
	 */
	private ListingFilter filter;
	/**
	 * Makes onStart fire at most once, even though fetchPage and fetchDetails can each publish an
	 * empty start signal.
	 */
	private boolean emptyReported = false;

	public ListingFetcher(ApplicationState appState, int pageLimit, ListingFetchListener listener) {
		this.appState = appState;
		this.pageLimit = pageLimit;
		this.listener = listener;
	}
	
	@Override
	protected final String doInBackground(ListingFilter... filters) {
		return fetchListings(filters);
	}
	
	@Override
	protected final void onProgressUpdate(List<Listing>... listingsToSave) {
		// Batches delivered after cancel are dropped, so a replaced fetch adds nothing to its
		// collection.
		if (isCancelled()) return;
		if (listingsToSave.length == 0) { // empty array signals the start of a fetch
			if (!emptyReported) {
				listener.onStart();
			}
			emptyReported = true;
		} else {
			
			// filter listings here before publishing them
			List<Listing> out = new ArrayList<Listing>();
			// Only the first argument is read; each publishProgress call here passes a single
			// list.
			for (Listing listing : listingsToSave[0]) {
				if (filter.matches(listing)) {
					out.add(listing);
				}
			}
			// Called even when every listing was filtered out, in which case the list is empty.
			listener.onResults(out);
		}
	}

	@Override
	protected final void onPostExecute(String result) {
		// fetchListings returns null on success and a message on failure.
		if (result == null) {
			listener.onFinished();
		} else {
			listener.onAbort(result);
		}
	}
	
	@Override
	protected final void onCancelled(String result) {
		// Runs instead of onPostExecute once cancel was called; result is whatever doInBackground
		// returned, which is null for an interrupted request.
		listener.onAbort(result);
	}
	
	private String fetchListings(ListingFilter... filters) {
		// Only the first filter is used; ListingCollection passes exactly one.
		filter = filters[0];

		try {
			// Results reach the listener through publishProgress calls inside fetchPage and
			// fetchDetails; the returned list is not used.
			fetchPage(filter, pageLimit);
		} catch (IOException | JSONException e) {
			// cancel(true) interrupts the request and onCancelled reports it; a timeout is a failure.
			if (e instanceof InterruptedIOException && isCancelled()) {
				return null;
			}
			// The message depends on whether a network is available, so a server or parse failure
			// while online reads differently from being offline.
			if (appState.isNetworkAvailable()) {
				com.b.a.a_2.a(e);
				return "We can't seem to get listings from Flatfinder. Please try again in a few minutes.";
			} else {
				return "We can't seem to reach the internet right now. Do you have a good connection?";
			}
		}

		// A null result makes onPostExecute call onFinished.
		return null;
	}

	private List<Map<String,String>> fetchPage(ListingFilter filter, int cap) throws IOException, JSONException {
		Map<String, Map<String, String>> byIds = null;

		// Required ids skip the search query and go straight to the details step.
		if (filter.getRequiredListingIds() == null) {
			// The server base comes from the solveno.server system property, with a built-in
			// default.
			Uri.Builder uri = Uri.parse(System.getProperty("solveno.server", "https://www.flatfinder.example")).buildUpon();
			uri.appendPath("reloadMarkersJSON.php");
			// These search options are fixed and not taken from the filter.
			uri.appendQueryParameter("cities", "false");
			uri.appendQueryParameter("showPOI", "false");
			uri.appendQueryParameter("searchTerms", "");
			uri.appendQueryParameter("maxAge", "7");
			uri.appendQueryParameter("imagesOnly", "false");
			uri.appendQueryParameter("phoneReq", "false");
			uri.appendQueryParameter("noFee", "false");
			uri.appendQueryParameter("favsOnly", "false");
			uri.appendQueryParameter("onlyHQ", "true");
			uri.appendQueryParameter("showHidden", "false");
			uri.appendQueryParameter("am", "false");
			uri.appendQueryParameter("maxPricePerBedroom", "10000");
			
			// NOTE: lat/lng search limitations are here.
			//  - the server will only return listings in this range.
			LatLngBounds area = filter.boundingBox == null ? DEFAULT_BOUNDS : filter.boundingBox;
			LatLng northeast = area.northeast;
			LatLng southwest = area.southwest;

			// The server supports lat,lng ranges of less than 10 degrees,
			// so shrink the range around its center.
			if (Math.abs(northeast.latitude - southwest.latitude) >= 10.0) {
				// Each offset is 4.975124378109453 degrees, so the new span is about 9.95. E.g.
				// latitudes -30 to 20 (center -5) become -9.975 to -0.025.
				northeast = new LatLng(area.getCenter().latitude + 4.975124378109453, northeast.longitude);
				southwest = new LatLng(area.getCenter().latitude - 4.975124378109453, southwest.longitude);
			}
			// Tested on the possibly shrunk corners, but the center still comes from the original
			// area.
			if (Math.abs(northeast.longitude - southwest.longitude) >= 10.0) {
				northeast = new LatLng(northeast.latitude, area.getCenter().longitude + 4.975124378109453);
				southwest = new LatLng(southwest.latitude, area.getCenter().longitude - 4.975124378109453);
			}

			// Rebuilt so the query parameters below read the adjusted corners.
			area = new LatLngBounds(southwest, northeast);
			
			uri.appendQueryParameter("northLat", Double.toString(area.northeast.latitude));
			uri.appendQueryParameter("southLat", Double.toString(area.southwest.latitude));
			uri.appendQueryParameter("eastLong", Double.toString(area.northeast.longitude));
			uri.appendQueryParameter("westLong", Double.toString(area.southwest.longitude));
			
			// Only bounds that are present are sent; see addRangeParams.
			addRangeParams(uri, "minRent", "maxRent", filter.priceRange == null ? RENT_RANGE : filter.priceRange);
			addRangeParams(uri, "minBR", "maxBR", filter.getNumBedroomsRange() == null ? BEDROOM_RANGE : filter.getNumBedroomsRange());
			addRangeParams(uri, "minBA", "maxBA", filter.numFullBathrooms == null ? BATHROOM_RANGE : filter.numFullBathrooms);
			
			if (filter.catsRequired) {
				uri.appendQueryParameter("cats", "true");
			}
			
			if (filter.dogsRequired) {
				uri.appendQueryParameter("dogs", "true");
			}
			
			Collection<ApartmentType> types = filter.apartmentTypes == null ? DEFAULT_LEASE_TYPES : filter.apartmentTypes;
			// VACATION has no flag here, so it does not change the query.
			if (types.contains(ApartmentType.FULL_LEASE)) {
				uri.appendQueryParameter("showNonSubs", "true");
			}
			if (types.contains(ApartmentType.SUBLET)) {
				uri.appendQueryParameter("showSubs", "true");
			}
			if (types.contains(ApartmentType.ROOM)) {
				uri.appendQueryParameter("showRooms", "true");
			}

			Collection<ListingSource> listingSources = filter.listingSources == null ? DEFAULT_SOURCES : filter.listingSources;
			if (listingSources.contains(ListingSource.PADLISTER)) {
				uri.appendQueryParameter("pl", "true");
			}
			if (listingSources.contains(ListingSource.APARTMENT_SEARCH)) {
				uri.appendQueryParameter("aptsrch", "true");
			}
			if (listingSources.contains(ListingSource.AIRBNB)) {
				uri.appendQueryParameter("airbnb", "true");
			}
			if (listingSources.contains(ListingSource.FOR_RENT)) {
				uri.appendQueryParameter("forrent", "true");
			}
			if (listingSources.contains(ListingSource.HOMESUITE)) {
				uri.appendQueryParameter("hmst", "true");
			}
			if (listingSources.contains(ListingSource.KIJIJI)) {
				uri.appendQueryParameter("kijiji", "true");
			}
			// OTHER_SOURCES turns on four server flags together.
			if (listingSources.contains(ListingSource.OTHER_SOURCES)) {
				uri.appendQueryParameter("cl", "true");
				uri.appendQueryParameter("rnt", "true");
				uri.appendQueryParameter("ood", "true");
				uri.appendQueryParameter("af", "true");
			}
			
			// Asks for ten times the cap, e.g. cap 100 sends limit=1000, yet the loop below reads
			// at most the first 100 rows.
			uri.appendQueryParameter("limit", Integer.toString(cap * 10));
			
			// keeps the server's order
			byIds = new LinkedHashMap<String,Map<String,String>>();
			
			// Empty publish is the start signal, sent before any network I/O.
			publishProgress();
			URL url = new URL(uri.build().toString());

			com.b.a.a_2.a("Fetching " + cap + " from url: " + url);
			
			// Connect and read each wait up to 10 seconds; a timeout throws an IOException that
			// fetchListings reports as a failure.
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			StringBuilder responseString = new StringBuilder();

			// Uses the platform default charset, while the details request reads UTF-8.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				responseString.append(line);
			}
			reader.close();

			JSONArray array = new JSONArray(responseString.toString());
	
			// Only the first cap rows are examined, and rows skipped below are not replaced, so
			// fewer than cap can be kept.
			for (int i = 0; i < Math.min(cap, array.length()); i++) {
				JSONObject obj = array.getJSONObject(i);
				Map<String,String> dict = new HashMap<String,String>();
				
				Iterator<?> keys = obj.keys();
				while (keys.hasNext()) {
					String key = (String)keys.next();
					// Every value is flattened to a string; nested objects become their JSON text.
					dict.put(key, obj.get(key).toString());
				}
				
				// Rows are kept only with type "1" or "2" and a non-empty lat and lng.
				boolean knownType = dict.get("type") != null && (dict.get("type").equals("1") || dict.get("type").equals("2"));
				boolean latlngKnown = dict.get("lat") != null && dict.get("lng") != null && !dict.get("lat").equals("") && !dict.get("lng").equals("");
				
				if (knownType && latlngKnown) {
					// A repeated id replaces the earlier row's map but keeps its first position in
					// the LinkedHashMap.
					byIds.put(dict.get("id"), dict);
				}
			}
		} else { // filter.getRequiredListingIds() is not null
			// A plain HashMap, so the order the ids were given in is not kept here.
			byIds = new HashMap<String,Map<String,String>>();
			for (String id : filter.getRequiredListingIds()) {
				Map<String,String> dict = new HashMap<String,String>();
				// Each entry starts with just its id; fetchDetails fills in the rest.
				dict.put("id", id);
				byIds.put(id, dict);
			}
		}

		fetchDetails(byIds);

		List<Map<String,String>> result = new ArrayList<Map<String,String>>();
		for (Map.Entry<String,Map<String,String>> entry : byIds.entrySet()) {
			result.add(entry.getValue());
		}
		
		return result;
	}
	
	private static void addRangeParams(Uri.Builder uri, String minKey, String maxKey, ComparableRange<Integer> range) {
		// A null range sends nothing, and each bound is sent only when it is set.
		if (range == null) {
			return;
		}
		
		if (range.lower != null) {
			uri.appendQueryParameter(minKey, range.lower+"");
		}
		
		if (range.upper != null) {
			uri.appendQueryParameter(maxKey, range.upper+"");
		}
	}
	
	private void fetchDetails(Map<String, Map<String, String>> listingsById) throws IOException, JSONException {
		// check cache for already-retrieved listings
		List<Listing> cached = new ArrayList<Listing>();
		// Uncached ids are grouped 100 per details request, e.g. 250 uncached ids give chunks of
		// 100, 100 and 50.
		List<List<String>> chunks = new ArrayList<List<String>>();
		List<String> chunk = new ArrayList<String>();
		for (String id : listingsById.keySet()) {
			if (ListingCache.containsId(id)) {
				// Cached listings are reported right away, without any request.
				cached.add(ListingCache.getListing(id));
			} else {
				chunk.add(id);
				if (chunk.size() == 100) {
					chunks.add(chunk);
					chunk = new ArrayList<String>();
				}
			}
		}
		if (!chunk.isEmpty()) {
			chunks.add(chunk);
		}
		
		if (!cached.isEmpty()) {
			// Sent as one batch; onProgressUpdate still filters it against the fetch's filter.
			publishProgress(cached);
		}
		
		// retrieve details for all uncached listings
		if (isCancelled() || chunks.isEmpty()) {
			return;
		}
		
		// Start signal again; the listener ignores it if the search already sent one.
		publishProgress();
		
		for (List<String> someListingIds : chunks) {
			// Cancellation is checked between chunks; a request already running is stopped by
			// cancel(true) interrupting it.
			if (isCancelled()) {
				return;
			}
			
			List<Listing> listings = new ArrayList<Listing>(100);

			// E.g. ids a and b give the body ids=a,b.
			String postData = "ids=" + join(",", someListingIds);
	
			URL url = new URL(System.getProperty("solveno.server", "https://www.flatfinder.example") + "/pullListingsForCache.php?getFullDescription=true");
			
			com.b.a.a_2.a("Fetching listingIds: " + someListingIds);
			
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			connection.setRequestProperty("Content-Length", String.valueOf(postData.length()));
			connection.setDoInput(true);
			connection.setDoOutput(true);
			
			// Send the POST data
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8")); 
			
			// Closing the writer completes the request body before the response is read.
			writer.write(postData);
			writer.close();

			// Read the response
			StringBuilder responseString = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF8"));
			String line;
			while ((line = reader.readLine()) != null) {
				responseString.append(line);
			}
			reader.close();

			JSONArray array = new JSONArray(responseString.toString());
	
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// Picks the map made for this id earlier, so detail fields are merged into any
				// search fields.
				Map<String,String> map = listingsById.get(obj.get("id").toString());
				Iterator<?> keys = obj.keys();
				while (keys.hasNext()) {
					String key = (String)keys.next();
					// Values are trimmed and overwrite search values of the same name.
					map.put(key, obj.get(key) == null ? "" : obj.get(key).toString().trim());
				}
				Listing l = new LegacyListing(map);
				// Cached so later fetches of this id skip the details request.
				ListingCache.putListing(l);
				listings.add(l);
			}
			
			if (!listings.isEmpty()) {
				// Each chunk is published as soon as it is parsed, so the listener receives
				// results a batch at a time.
				publishProgress(listings);
			}
		}
	}
	
	private static String join(String delimiter, List<String> strings) {
		// An empty list returns early, since no trailing delimiter was appended to strip.
		if (strings.isEmpty()) return "";
		StringBuilder output = new StringBuilder();
		
		for (Iterator<String> i = strings.iterator(); i.hasNext(); ) {
			output.append(i.next() + delimiter);
		}
		
		// Strips the trailing delimiter, e.g. [a, b] with "," builds "a,b," and returns "a,b".
		return output.substring(0, output.length() - delimiter.length());
	}
}
