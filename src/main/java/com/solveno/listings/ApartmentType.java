/*
 * Lease kinds that ListingFilter.matches compares against each listing's lease type.
 */
package com.solveno.listings;

public enum ApartmentType {
    FULL_LEASE,
    SUBLET,
    ROOM,
    VACATION,
}
