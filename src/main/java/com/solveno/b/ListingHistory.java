/*
 * Keeps a capped, most-recent-first list of listings for one historyId and mirrors it to the
 * listing_history table. The constructor loads the saved ids in _id order as PlaceholderListing
 * objects, so only getId works on entries restored from disk. add and remove change the list and
 * then rewrite this history's rows through save. toFilter copies the current ids, newest first,
 * into a new ListingFilter's requiredListingIds.
 */
package com.solveno.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solveno.ApplicationState;
import com.solveno.listings.Listing;
import com.solveno.listings.ListingFilter;
import com.solveno.listings.PlaceholderListing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ListingHistory {

    private final int maxSize;
    private final int historyId;
    private final LinkedList listings;
    private final ListingHistoryDbHelper dbHelper;

    public ListingHistory(ApplicationState appState, int historyId, int maxSize) {
        this.historyId = historyId;
        this.maxSize = maxSize;
        listings = new LinkedList();
        dbHelper = new ListingHistoryDbHelper(appState);
        load();
    }

    public final void add(Listing listing) {
        // contains and remove call the argument's equals on each stored item, so a LegacyListing
        // matches a loaded entry with the same id and moves to the front instead of being
        // duplicated.
        if (contains(listing)) {
            listings.remove(listing);
        }
        listings.addFirst(listing);
        // Trims from the tail: with maxSize 3 and three entries, adding a fourth drops the oldest.
        while (listings.size() > maxSize) {
            listings.removeLast();
        }
        save();
    }

    public final void remove(Listing listing) {
        listings.remove(listing);
        save();
    }

    public final boolean contains(Listing listing) {
        return listings.contains(listing);
    }

    public final ListingFilter toFilter() {
        ListingFilter data = new ListingFilter();
        List arrayList = new ArrayList();
        Iterator iterator = new ArrayList(listings).iterator();
        while (iterator.hasNext()) {
            arrayList.add(((Listing) iterator.next()).getId());
        }
        data.requiredListingIds = arrayList;
        return data;
    }

    private void save() {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        // Deletes only this history's rows and reinserts them in list order inside one
        // transaction, so loading by _id ascending restores the most-recent-first order.
        writableDatabase.delete("listing_history", "history_id = ?", new String[]{Integer.toString(historyId)});
        Iterator it = listings.iterator();
        while (it.hasNext()) {
            Listing listing = (Listing) it.next();
            ContentValues contentValues = new ContentValues();
            contentValues.put("history_id", Integer.valueOf(historyId));
            contentValues.put("listing_id", listing.getId());
            writableDatabase.insert("listing_history", null, contentValues);
        }
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    private void load() {
        String[] columns = new String[]{"_id", "history_id", "listing_id"};

        Cursor query = dbHelper.getReadableDatabase().query("listing_history", columns, "history_id= ?", new String[]{Integer.toString(historyId)}, null, null, "_id ASC");
        query.moveToFirst();
        for (int i = 0; i < query.getCount(); i++) {
            listings.add(new PlaceholderListing(query.getString(query.getColumnIndexOrThrow("listing_id"))));
            query.moveToNext();
        }
        query.close();
    }
}
