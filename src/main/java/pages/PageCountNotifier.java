package pages;

import android.app.Activity;

import com.blogspot.lanronor.taipeimetroMRT.MapViewActivity;

/**
 * Shows the opened PDF's page count in the map screen's info text.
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
        ((MapViewActivity) activity).infoText.setText(pageCount + " pages");
    }
}
