/*
 * Confirms a delete dialog by removing one row from maintable through the activity's open
 * database, then shows a toast and closes the activity.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.blogspot.lanronor.taipeimetroMRT.MapViewActivity;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final MapViewActivity activity;
    public final int recordId;

    public DeleteClickListener(MapViewActivity activity, int recordId) {
        this.activity = activity;
        this.recordId = recordId;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SQLiteDatabase db = this.activity.dbHelper.value;
        // Only the row whose _id equals recordId matches; if none does, nothing is deleted but the
        // toast and finish still run.
        db.delete("maintable", "_id=" + this.recordId, null);

        Context context = this.activity;
        Toast.makeText(context, "Record deleted", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
