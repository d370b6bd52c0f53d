/*
 * Opens palibangladic.db at schema version 1. Its onCreate and onUpgrade create nothing, so table
 * pbd must already exist in the file the main chrome client copies from assets.
 */
package app.web;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WordDatabase extends SQLiteOpenHelper {

    public WordDatabase(Context context) {
        super(context, "palibangladic.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public Cursor queryById(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a query argument rather than joined into the SQL. The caller must
        // close the returned cursor.
        return db.rawQuery("SELECT * FROM pbd WHERE id=?", new String[]{id});
    }
}
