/*
 * Represents a listing known only by its id, which is what ListingHistory rebuilds from its table.
 * getId returns the constructor's id, and every other Listing method throws
 * UnsupportedOperationException. Code holding one can use only the id, for example to compare it
 * with full listings or to build a filter. It keeps Object's equals and hashCode, so two instances
 * with the same id are different objects to a collection. Matches by id come from LegacyListing's
 * equals when a LegacyListing is the argument.
 */
package com.solveno.listings;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.net.URL;
import java.util.Date;
import java.util.List;

public final class PlaceholderListing implements Listing {
    private final String listingId;

    public PlaceholderListing(String listingId) {
        this.listingId = listingId;
    }

    @Override
    public final String getId() {
        return this.listingId;
    }

    @Override
    public final String getSourceId() {
        // Reading any field other than the id needs the full listing fetched first; these getters
        // throw rather than return a default.
        throw new UnsupportedOperationException();
    }

    @Override
    public final LatLng getLatLng() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getPrice() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getBedrooms() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getBathrooms() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getEmail() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getPhone() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Uri getPhoneUri() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Uri getOriginalUrl() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getAddress() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getDescription() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getSourceName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Date getCreatedDate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Date getUpdatedDate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean allowsCats() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean allowsDogs() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ApartmentType getLeaseType() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ListingSource getSource() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final URL getImageUrl() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List getPhotos() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final double getPriority() {
        throw new UnsupportedOperationException();
    }
}
