package app.ui;

import com.blogspot.lanronor.taipeimetroMRT.MainActivity;

public final class MainActivityHelper {
    public final MainActivity activity;

    public MainActivityHelper(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Reloads only when readyCheck reports ready; otherwise it does nothing.
     */
    public final void reloadIfReady() {
        MainActivity activity = this.activity;
        if (activity.readyCheck.isReady()) {
            activity.reload();
        }
    }
}
