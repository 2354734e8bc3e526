/*
 * Opens ListingHistory.db at schema version 1 and creates the listing_history table, which holds
 * every history in one table, told apart by history_id.
 */
package com.solveno.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ListingHistoryDbHelper extends SQLiteOpenHelper {
    public ListingHistoryDbHelper(Context context) {
        super(context, "ListingHistory.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // _id is the row id that ListingHistory sorts by to keep entries in order.
        sQLiteDatabase.execSQL("CREATE TABLE listing_history (_id INTEGER PRIMARY KEY, history_id INTEGER, listing_id TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }
}
