/*
 * Opens SearchHistory.db at schema version 1 and creates the search_history table, whose _id order
 * SearchHistory uses to keep queries in sequence.
 */
package com.solveno.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SearchHistoryDbHelper extends SQLiteOpenHelper {
    public SearchHistoryDbHelper(Context context) {
        super(context, "SearchHistory.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE search_history (_id INTEGER PRIMARY KEY, query TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
    }
}
