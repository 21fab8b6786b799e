/*
 * Shows each saved map with its title, a background colour and an icon decoded from the app's
 * assets. A tap starts the map screen with the row's _id. A long press records the row's position
 * and lets the view open its context menu, whose Delete and Rename items carry ids 0 and 1.
 */
package maplist;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.lanronor.taipeimetroMRT.MapViewActivity;
import com.blogspot.lanronor.taipeimetroMRT.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import loader.MapLoader;

/**
 * The main list of maps. A tap opens the map screen; a long press keeps the position in
 * selectedPosition and opens the context menu: item 0 deletes, item 1 renames.
 */
public final class MapAdapter extends RecyclerView.Adapter<MapAdapter.Holder> {
    public Context context;
    /**
     * Raw list: every element must be a MapItem, or binding throws ClassCastException.
     */
    public ArrayList items;
    public MapLoader dbHelper;
    /**
     * Set on each long press; it keeps the last pressed row until the next long press.
     */
    public int selectedPosition;

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.map_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        MapItem item = (MapItem) items.get(position);
        holder.title.setText(item.title);
        holder.icon.setBackgroundColor(item.color);
        // The icon name is an asset path; if the asset can't be opened, the image is cleared but
        // the background colour stays.
        try (InputStream in = context.getAssets().open(item.icon)) {
            holder.icon.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            holder.icon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, MapViewActivity.class);
            // Passes the maintable _id under the _id extra, not the list position.
            intent.putExtra("_id", item.id);
            context.startActivity(intent);
        });
        holder.itemView.setOnLongClickListener(view -> {
            // The position is read at press time, so it stays correct after inserts or removals
            // above the row; during a layout change it can be NO_POSITION (-1).
            selectedPosition = holder.getAdapterPosition();
            // Returning false leaves the long press unconsumed, so the view goes on to show its
            // context menu.
            return false;
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public final ImageView icon;
        public final TextView title;

        public Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.mapIcon);
            title = itemView.findViewById(R.id.mapTitle);
            // Each holder builds the menu for its own row; which row the menu applies to comes
            // from selectedPosition.
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // Item ids 0 and 1 tell Delete from Rename when an item is picked.
            menu.add(0, 0, 0, "Delete");
            menu.add(0, 1, 0, "Rename");
        }
    }
}
