/*
 * Listing origins that ListingFilter.matches compares against each listing's source.
 */
package com.solveno.listings;

public enum ListingSource {
    PADLISTER,
    APARTMENT_SEARCH,
    AIRBNB,
    FOR_RENT,
    HOMESUITE,
    KIJIJI,
    OTHER_SOURCES,
}
