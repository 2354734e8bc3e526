/*
 * Presents one listing, held as a key-to-string map, through the Listing interface, parsing each
 * field only when its getter is called. Optional fields go through getOrDefault, which passes the
 * exception for a missing or null entry to com.b.a.a_2.a and returns a fallback. Fields such as
 * lat, lng, price, beds, date and dateUpdated are read directly and throw if absent or malformed.
 * Address text and the plain description pass through fixEncoding.
 */
package com.solveno.listings;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A listing backed by a map of String values.
 * Equality and hash use the id.
 */
public class LegacyListing implements Listing {
    private Map listingMap;

    public LegacyListing(Map listingData) {
        listingMap = listingData;
        // This is only checked with assertions enabled; equals, hashCode and toString all need a
        // non-null id.
        assert getId() != null;
    }

    // Returns the mapped value, or reports the missing/null entry and falls back to the default
    private String getOrDefault(String key, String defaultValue) {
        String value = null;
        try {
            value = (String) listingMap.get(key);
            // These exceptions are thrown only to be caught below, so the reported message tells a
            // missing key apart from a null value.
            if (!listingMap.containsKey(key)) {
                throw new NullPointerException("LegacyListing.listingMap is missing key: " + key + " (default: " + defaultValue + ")");
            } else if (value == null) {
                throw new NullPointerException("LegacyListing.listingMap has a null value for key: " + key + " (default: " + defaultValue + ")");
            }
        } catch (NullPointerException e) {
            com.b.a.a_2.a(e);
            return defaultValue;
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (o instanceof Listing) {
            // Any Listing with the same id counts as equal, including a PlaceholderListing; the
            // reverse call uses PlaceholderListing's inherited identity equals.
            return ((Listing) o).getId().equals(getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return "<LegacyListing listingId=" + getId() + ">";
    }

    // Re-decodes UTF-8 text that was read as ISO-8859-1
    private static String fixEncoding(String str) {
        try {
            // Example: UTF-8 é is the bytes C3 A9, which read as ISO-8859-1 appear as two
            // characters; getBytes restores C3 A9, and decoding them as UTF-8 gives é again.
            return new String(str.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        return str;
    }

    @Override
    public final String getId() {
        return (String) listingMap.get("id");
    }

    @Override
    public final String getSourceId() {
        return (String) listingMap.get("source");
    }

    @Override
    public final LatLng getLatLng() {
        return new LatLng(Double.valueOf((String) listingMap.get("lat")).doubleValue(), Double.valueOf((String) listingMap.get("lng")).doubleValue());
    }

    @Override
    public final int getPrice() {
        // Unlike baths, price and beds have no default.
        return Integer.valueOf((String) listingMap.get("price")).intValue();
    }

    @Override
    public final int getBedrooms() {
        return Integer.valueOf((String) listingMap.get("beds")).intValue();
    }

    @Override
    public final int getBathrooms() {
        return Integer.valueOf(getOrDefault("baths", "0")).intValue();
    }

    @Override
    public final String getEmail() {
        String str = (String) listingMap.get("email");
        // A missing or blank email gives null; otherwise surrounding spaces are removed.
        if (str == null || str.trim().length() == 0) {
            return null;
        }
        return str.trim();
    }

    @Override
    public final String getPhone() {
        // A missing phone gives an empty string, never null.
        return getOrDefault("phone", "").trim();
    }

    // tel: URI; digits past the first ten are appended after ';'
    @Override
    public final Uri getPhoneUri() {
        String phone = getPhone();
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        // Example: (555) 123-4567 x89 leaves the digits 555123456789; these twelve digits become
        // 5551234567;89, giving tel:5551234567;89.
        String digits = phone.replaceAll("\\D+", "");
        if (digits.length() > 10) {
            digits = digits.substring(0, 10) + ";" + digits.substring(10);
        }
        return Uri.parse("tel:" + digits);
    }

    @Override
    public final Uri getOriginalUrl() {
        String str = (String) listingMap.get("url");
        if (str == null || str.trim().length() == 0) {
            return null;
        }
        return Uri.parse(str);
    }

    @Override
    public final String getAddress() {
        return fixEncoding(getOrDefault("location", ""));
    }

    @Override
    public final String getDescription() {
        String str;
        // fullDescription wins unless it is absent or the literal text null; only the description
        // fallback goes through fixEncoding.
        if (listingMap.containsKey("fullDescription") && !((String) listingMap.get("fullDescription")).equals("null")) {
            str = (String) listingMap.get("fullDescription");
        } else {
            str  = fixEncoding((String) listingMap.get("description"));
        }
        // Dropping carriage returns turns CRLF line ends into LF.
        return str.replace("\r", "");
    }

    @Override
    public final String getSourceName() {
        return getOrDefault("sourceName", "");
    }

    @Override
    public final Date getCreatedDate() {
        // date holds seconds; multiplying by 1000 gives the milliseconds Date takes, for example
        // 1500000000 becomes 1500000000000.
        return new Date(Long.parseLong((String) listingMap.get("date")) * 1000);
    }

    @Override
    public final Date getUpdatedDate() {
        return new Date(Long.parseLong((String) listingMap.get("dateUpdated")) * 1000);
    }

    @Override
    public final boolean allowsCats() {
        // Only the exact value 1 means allowed; a missing key counts as not allowed.
        return getOrDefault("cats", "0").equals("1");
    }


    @Override
    public final boolean allowsDogs() {
        return getOrDefault("dogs", "0").equals("1");
    }


    @Override
    public final ApartmentType getLeaseType() {
        String aptType = getOrDefault("aptType", "1");

        // Codes 1 to 4 pick the four types; a missing key or any other code gives FULL_LEASE.
        return aptType.equals("1") ? ApartmentType.FULL_LEASE
                : aptType.equals("2") ? ApartmentType.SUBLET
                : aptType.equals("3") ? ApartmentType.ROOM
                : aptType.equals("4") ? ApartmentType.VACATION
                : ApartmentType.FULL_LEASE;
    }


    @Override
    public final ListingSource getSource() {
        String source = getSourceId();
        // Ids compare as exact strings, so 08 would not match 8; unknown ids give OTHER_SOURCES,
        // and a missing source throws NullPointerException.
        if (source.equals("1") || source.equals("8") || source.equals("101") || source.equals("103"))
            return ListingSource.PADLISTER;
        if (source.equals("105"))
            return ListingSource.APARTMENT_SEARCH;
        if (source.equals("59"))
            return ListingSource.AIRBNB;
        if (source.equals("4"))
            return ListingSource.FOR_RENT;
        if (source.equals("152"))
            return ListingSource.HOMESUITE;
        if (source.equals("5"))
            return ListingSource.KIJIJI;

        return ListingSource.OTHER_SOURCES;
    }


    @Override
    public final URL getImageUrl() {
        List photos = getPhotos();
        // Returns the first photo, or null when none were parsed.
        return photos.isEmpty() ? null : (URL) photos.get(0);
    }


    @Override
    public final List getPhotos() {
        List photoList = new ArrayList();
        // One particular source name yields no photos; otherwise images must hold a JSON array,
        // and a parse failure also leaves the list empty.
        if (!getSourceName().equals("Craigslist")) {
            try {
                JSONArray jSONArray = new JSONArray((String) listingMap.get("images"));
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        String string = jSONArray.getString(i);
                        if (!string.startsWith("http")) {
                            string = "http://" + string;
                        }
                        photoList.add(new URL(string));
                    } catch (MalformedURLException e) {
                    }
                }
            } catch (JSONException e2) {

            }
        }
        return photoList;
    }


    @Override
    public final double getPriority() {
        // A missing priority gives 0.0; a non-numeric value throws NumberFormatException.
        return Double.parseDouble(getOrDefault("priority", "0.0"));
    }
}
