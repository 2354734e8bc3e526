package com.solveno.listings;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Helper class for formatting Listing fields into user-friendly strings.
 */
public final class ListingFormatter {
    
    public static String formatPrice(int price) {
        // Groups by thousands with the default locale's separator; e.g. 1234567 gives "$1,234,567"
        // and -1234 gives "$-1,234".
        return "$" + new DecimalFormat("###,###,###").format(price);
    }
    
    public static String formatBedrooms(int numBedrooms) {
        if (numBedrooms == 0) { return "Studio"; }
        else if (numBedrooms == 1) { return "1 Bed"; }
        else { return numBedrooms + " Beds"; }
    }
    
    public static String formatBathrooms(int numBathrooms) {
        // Zero returns an empty string so the summary can drop the bath part.
        if (numBathrooms == 0) { return ""; }
        else if (numBathrooms == 1) { return "1 Bath"; }
        else { return numBathrooms + " Baths"; }
    }
    
    public static String formatListingSummary(Listing listing, String separator) {
        StringBuilder sb = new StringBuilder();
        sb.append(formatPrice(listing.getPrice())).append(separator);

        // Beds / baths
        String numBeds = formatBedrooms(listing.getBedrooms());
        String numBaths = formatBathrooms(listing.getBathrooms());
        // " / " is added only when both parts are non-empty; e.g. "2 Beds / 1 Bath", or just "2
        // Beds" when baths is empty.
        if (numBeds.equals("") || numBaths.equals("")) {
            numBeds = numBeds.equals("") ? numBaths : numBeds;
        } else {
            numBeds += " / " + numBaths;
        }
        sb.append(numBeds);

        return sb.toString();
    }
    
    public static String formatPetPolicy(boolean allowsCats, boolean allowsDogs) {
        if (allowsCats && allowsDogs) { return "Allows cats and dogs"; }
        else if (allowsCats) { return "Allows cats"; }
        else if (allowsDogs) { return "Allows dogs"; }
        else { return ""; }
    }

    /**
     * Describes the number of whole days from the first date to the second one.
     */
    public static String formatDaysAgo(Date from, Date to) {
        // Milliseconds from the first date to the second; positive when the second is later.
        long elapsed = to.getTime() - from.getTime();
        // Days are floored, e.g. 36 hours gives 1.5 and then 1. A negative gap of half a day
        // floors to -1.
        int d = (int)Math.floor(elapsed / (1000.0 * 60 * 60 * 24));

        String daysAgoText;
        // Zero and every negative count read as "today".
        if (d <= 0) {
            daysAgoText = "today";
        }
        else if (d < 2) {
            daysAgoText = "1 day ago";
        }
        else {
            daysAgoText = d + " days ago";
        }
        return daysAgoText;
    }

    /**
     * Returns a URL pointing to the listing's web page.
     * @return a valid URL or null if the URL fails to parse.
     */
    public static URL buildListingUrl(Listing listing) {
        URL url = null;
        try {
            // If the URL does not parse, url stays null.
            url = new URL("https://www.listings.example/show.php?id=" + listing.getId() + "&source=" + Uri.encode(listing.getSourceId()) + "&src=android");
        }
        catch (MalformedURLException me) {
        }
        return url;
    }

    /**
     * Converts a serializable listing to an encoded string for transmission.
     * @param listing The listing to be serialized.
     * @return The base64-encoded string, or null, if an exception occurs.
     */
    public static String serializeListing(Listing listing) {
        String result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // An object that cannot be serialized raises NotSerializableException, an IOException,
            // so the method returns null. A null listing is written as a serialized null and reads
            // back as null.
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(listing);
            oos.flush();
            // Base64.DEFAULT wraps lines, and decoding with DEFAULT accepts them.
            result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            Log.e("ListingFormatter", "Error during serializeListing: " + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deserialize base64-encoded string into a Listing, or null, if an exception occurs.
     */
    public static Listing deserializeListing(String str)  {
        // Returns null after a base64, I/O or class-lookup failure.
        Listing result = null;
        try {
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ObjectInputStream(bais);
            result = (Listing)ois.readObject();
        }
        catch (IOException e) {
            Log.e("ListingFormatter", "Error during deserializeListing: " + e);
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            Log.e("ListingFormatter", "Error during deserializeListing: " + e);
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            Log.e("ListingFormatter", "Error during deserializeListing: " + e);
        }
        return result;
    }

}
