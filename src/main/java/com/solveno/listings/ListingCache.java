/*
 * Process-wide in-memory store of downloaded listings keyed by getId, holding up to 1000 entries
 * and evicting the least recently used when full.
 */
package com.solveno.listings;

/**
 * Cache representing listings already downloaded.
 */
public final class ListingCache {
	
	private static final android.support.v4.util.LruCache cache = new android.support.v4.util.LruCache(1000);
	
	public static boolean containsId(String listingId) {
		return getListing(listingId) != null;
	}
	
	public static Listing getListing(String listingId) {
		return (Listing) cache.get(listingId);
	}
	
	public static void putListing(Listing listing) {
		cache.put(listing.getId(), listing);
	}
}
