package com.solveno;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's geocoder for the synchronous getFromLocationName that GeocodeTask calls: at SDK 35 Robolectric's
 * ShadowGeocoder answers only the listener form, and the synchronous one waits on a location service that is not
 * there. This answers from what was set on {@link #host} through ShadowGeocoder.setFromLocation (at most maxResults
 * addresses; none is a miss) or setErrorMessage (thrown as the IOException a failed geocode gives).
 */
@Implements(Geocoder.class)
public class SyncGeocoderShadow {

	public static final ShadowGeocoder host = new ShadowGeocoder();

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		String error = ReflectionHelpers.getField(host, "errorMessage");
		if (error != null) {
			throw new IOException(error);
		}
		List<Address> set = ReflectionHelpers.getField(host, "fromLocation");
		return new ArrayList<Address>(set.subList(0, Math.min(maxResults, set.size())));
	}
}
