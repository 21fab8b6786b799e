/*
 * Lists downloaded files as text rows in the system's one-line layout. items, loader and activity
 * are assigned from outside before use. A tap writes a maintable row with the file's name, its
 * label as the title and the current time in seconds, using the loader's open database, then
 * confirms with a toast.
 */
package filelist;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.lanronor.taipeimetroMRT.AddNewMap;

import java.util.ArrayList;

import loader.MapLoader;

/**
 * The downloaded files. A tap adds the file to maintable as a map.
 */
public final class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.Holder> {
    public AddNewMap activity;
    public ArrayList<FileItem> items;
    public MapLoader loader;

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        // The click listener captures this item at bind time; rebinding the row replaces the
        // listener.
        FileItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.label);
        holder.itemView.setOnClickListener(view -> {
            ContentValues values = new ContentValues();
            values.put("FILE_NAME", item.name);
            values.put("TITLE", item.label);
            values.put("DATETIMEINT", System.currentTimeMillis() / 1000L);
            // value is null until MapLoader.load has run; tapping the same file twice inserts two
            // rows.
            loader.value.insert("maintable", null, values);
            Toast.makeText(activity, item.label + " added to your maps", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
