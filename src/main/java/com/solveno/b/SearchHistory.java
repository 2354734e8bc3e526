/*
 * Keeps past search queries in the public list queries, filled at construction from the
 * search_history table in _id order. Callers change queries directly and then call save, which
 * empties the table and rewrites every entry in list order inside one transaction.
 */
package com.solveno.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solveno.ApplicationState;

import java.util.Iterator;
import java.util.LinkedList;

public final class SearchHistory {

    public final int maxSize = 100;
    private final SearchHistoryDbHelper dbHelper;
    public final LinkedList queries;

    public SearchHistory(ApplicationState appState) {
        queries = new LinkedList();
        dbHelper = new SearchHistoryDbHelper(appState);
        load();
    }

    public final void save() {
           SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();

        writableDatabase.beginTransaction();
        // With no where clause, every row is deleted before the list is reinserted.
        writableDatabase.delete("search_history", null, null);
        Iterator it = queries.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();

            ContentValues contentValues = new ContentValues();
            contentValues.put("query", str);
            writableDatabase.insert("search_history", null, contentValues);
        }
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    public final Cursor queryAll() {
        String[] columns = new String[]{"_id", "query"};
        Cursor query = dbHelper.getReadableDatabase().query("search_history", columns, null, null, null, null, "_id ASC");
        // The cursor is returned already on its first row; load reads from there and closes it.
        query.moveToFirst();
        return query;
    }

    private void load() {
        Cursor queryAll = queryAll();
        // With an empty table getCount is 0, so the loop never reads the cursor.
        for (int i = 0; i < queryAll.getCount(); i++) {
            queries.add(queryAll.getString(queryAll.getColumnIndexOrThrow("query")));
            queryAll.moveToNext();
        }
        queryAll.close();
    }
}
