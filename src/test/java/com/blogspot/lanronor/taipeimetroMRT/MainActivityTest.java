package com.blogspot.lanronor.taipeimetroMRT;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mapTitle))
                .getText().toString();
    }

    @Test
    public void startShowsTheMapsThatShip() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mapList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Metro map", title(list, 0));
        assertEquals("Metro lines", title(list, 1));
    }
}
