/*
 * Keeps one writable database handle, set by load(). The adapters read value directly, so load
 * must run before they insert or query.
 */
package loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import db.DatabaseHelper;

/**
 * Holds the app's open database: load() opens it into value.
 */
public final class MapLoader {
    public final Context context;
    public final int kind;
    public SQLiteDatabase value;

    public MapLoader(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public final void load() {
        // getWritableDatabase creates maps.db and its seed rows on first use.
        this.value = new DatabaseHelper(context).getWritableDatabase();
    }
}
