/*
 * When run, writes for example 12 as "12 pages" into infoText, finding the view by id at that
 * moment; it must run on the UI thread after setContentView, or findViewById returns null.
 */
package pages;

import android.app.Activity;
import android.widget.TextView;

import com.blogspot.lanronor.taipeimetroMRT.R;

/**
 * Shows the opened PDF's page count in the map screen's info text, which onCreate may not have
 * looked up yet.
 */
public final class PageCountNotifier implements Runnable {
    public final int pageCount;
    public final int kind;
    public final Activity activity;

    public PageCountNotifier(int pageCount, int kind, Activity activity) {
        this.pageCount = pageCount;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ((TextView) activity.findViewById(R.id.infoText)).setText(pageCount + " pages");
    }
}
