/*
 * Compares the broadcast's download id with the id the add-map screen stored when it queued the
 * download, and reloads the list only on a match; other downloads, and intents without the extra
 * (read as -1), are ignored.
 */
package receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blogspot.lanronor.taipeimetroMRT.AddNewMap;

/**
 * Reloads the add-map screen's file list when the download it started completes.
 */
public final class DownloadReceiver extends BroadcastReceiver {
    public final AddNewMap activity;
    public final int kind;

    public DownloadReceiver(AddNewMap activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == activity.downloadId) {
            activity.loadFileList();
        }
    }
}
