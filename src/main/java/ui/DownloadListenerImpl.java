/*
 * Handles downloads started in the add-map screen's WebView. The file name is guessed from the
 * address, the Content-Disposition header and the MIME type. The request keeps the MIME type and
 * shows a notification, and the queued id lets DownloadReceiver recognise the finished download.
 */
package ui;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.blogspot.lanronor.taipeimetroMRT.AddNewMap;
import com.blogspot.lanronor.taipeimetroMRT.MainActivity;

/**
 * Hands a download that the page starts to DownloadManager, into Downloads/<package name>, and
 * keeps its id in the activity's downloadId.
 */
public final class DownloadListenerImpl implements DownloadListener {
    public final AddNewMap activity;

    public DownloadListenerImpl(AddNewMap activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                      long contentLength) {
        // For example, an address ending in map.pdf with no disposition gives map.pdf.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, MainActivity.packageName + "/" + fileName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Each new download overwrites downloadId, so only the latest download's completion
        // reloads the list.
        activity.downloadId = manager.enqueue(request);
        Toast.makeText(activity, "Downloading " + fileName, Toast.LENGTH_SHORT).show();
    }
}
