/*
 * Applies a rename from a dialog: it opens its own database helper, trims the typed name, and if
 * the name is not empty writes it as TITLE to the maintable row of the map at the given list
 * position. The helper is closed and the map list reloaded whether or not the update ran.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.blogspot.lanronor.taipeimetroMRT.MainActivity;

import db.DatabaseHelper;

import maplist.MapItem;

public final class RenameClickListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final MainActivity activity;
    public final int position;

    public RenameClickListener(MainActivity activity, EditText editText, int position) {
        this.activity = activity;
        this.editText = editText;
        this.position = position;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // 1) Open your DB helper
        Context context = this.activity;
        Context applicationContext = context.getApplicationContext();
        SQLiteOpenHelper helper = new DatabaseHelper(applicationContext);
        SQLiteDatabase db = null;
        try {
            // If opening fails, db stays null and the update is skipped, though the empty-name
            // check still runs.
            db = helper.getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 2) Read new name
        String newTitle = editText.getText().toString().trim();

        // 3) If empty, warn; otherwise update DB
        if (TextUtils.isEmpty(newTitle)) {
            Toast.makeText(activity, "Please add a name", Toast.LENGTH_LONG).show();
        } else if (db != null) {
            // Pull your id from the list
            int recordId = ((MapItem) activity.maps.get(this.position)).id;

            // 4) Perform the update
            try {
                ContentValues cv = new ContentValues();
                cv.put("TITLE", newTitle);
                db.update("maintable", cv, "_id=" + recordId, null);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // 5) Close DB
        try {
            helper.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 6) Refresh UI
        String currentTitle = MainActivity.currentTitle;
        // Reloading runs even after an empty name or a failed update.
        activity.reloadMaps();

        // 7) Log it
        System.out.println(newTitle + "tranBD");
    }
}
