/*
 * Creates maps.db at version 1 with maintable and seeds two rows. The second map's time is one
 * second earlier, so the two seeds never share a DATETIMEINT value.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: maintable holds one row a saved map. On first run it holds the maps that ship
 * in assets.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "maps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE maintable (_id INTEGER PRIMARY KEY AUTOINCREMENT, FILE_NAME TEXT, TITLE TEXT,"
                + " MAPICON TEXT, COLORID INTEGER, DATETIMEINT INTEGER, NOTE TEXT)");
        // DATETIMEINT holds seconds, not milliseconds: for example, 12345 ms is stored as 12.
        long now = System.currentTimeMillis() / 1000L;
        addMap(db, "metro_map.pdf", "Metro map", now);
        addMap(db, "metro_lines.html", "Metro lines", now - 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Fills only FILE_NAME, TITLE and DATETIMEINT; MAPICON, COLORID and NOTE stay null, and
     * AUTOINCREMENT assigns _id.
     */
    private static void addMap(SQLiteDatabase db, String fileName, String title, long time) {
        ContentValues values = new ContentValues();
        values.put("FILE_NAME", fileName);
        values.put("TITLE", title);
        values.put("DATETIMEINT", time);
        db.insert("maintable", null, values);
    }
}
