/*
 * Saves a map's note as the user types: every text change writes the full current text and a
 * timestamp in seconds to that record's row in maintable.
 */
package app.ui;

import android.content.ContentValues;
import android.database.SQLException;
import android.text.Editable;
import android.text.TextWatcher;

import com.blogspot.lanronor.taipeimetroMRT.MapViewActivity;

import loader.MapLoader;

public final class NoteTextWatcher implements TextWatcher {
    public final MapViewActivity activity;

    public NoteTextWatcher(MapViewActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int after, int count) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        MapLoader holder = this.activity.dbHelper;
        int id = this.activity.recordId;
        String newNote = s.toString();

        try {
            // Integer division turns milliseconds into whole seconds, so 12,345 ms becomes 12.
            Long tsLong = System.currentTimeMillis() / 1000;
            ContentValues args = new ContentValues();
            args.put("NOTE", newNote);
            args.put("DATETIMEINT", tsLong);
            holder.value.update("maintable", args, "_id=" + id, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public final void afterTextChanged(Editable s) {
    }
}
