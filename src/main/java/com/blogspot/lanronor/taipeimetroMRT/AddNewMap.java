/*
 * Hides the action bar and shows a banner ad, a map web page whose URL comes from a string
 * resource, and a bottom sheet listing the files in a folder under the public Downloads directory.
 * onCreate wires every view to helper classes (listeners, WebView clients, a download listener, a
 * sheet callback and a list adapter), passing this activity to each of them; the fields are public
 * so those helpers can reach its views and state. loadFileList rebuilds the shared files list that
 * the adapter displays. DownloadReceiver listens for download-complete broadcasts and is
 * registered in onResume and unregistered in onPause.
 */
package com.blogspot.lanronor.taipeimetroMRT;

import receiver.DownloadReceiver;

import ui.AdsInitListener;
import ui.ButtonClickListener;
import ui.DownloadListenerImpl;
import ui.FileTimeKey;
import ui.SheetCallback;
import ui.WebChromeClientImpl;
import ui.WebViewClientImpl;

import filelist.FileItem;
import filelist.FileListAdapter;

import loader.MapLoader;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class AddNewMap extends AppCompatActivity
{
    public MapLoader mapLoader;
    public AdView adView;
    public RecyclerView fileList;
    public DownloadReceiver downloadReceiver;
    public long downloadId;
    public static final int defaultFlag = 0;
    public WebView webView;
    public TextView statusText;
    public String url;
    public final ArrayList<FileItem> files = new ArrayList<>();
    public FileListAdapter adapter;
    public BottomSheetBehavior bottomSheetBehavior;
    public LinearLayout bottomSheetLayout;
    public ImageView sheetToggle;
    public ImageView leftButton, rightButton;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnewmap);

        // app compact 廣告初始化
        MobileAds.initialize(this, new AdsInitListener());
        // The banner is requested right after initialize is called, with a default request that
        // carries no extra options.
        adView = findViewById(R.id.bannerAdView3);
        // 使用廣告請求建立器生成廣告請求
        AdRequest.Builder builder = new AdRequest.Builder();
        // 使用廣告請求建構器生成廣告請求
        AdRequest adRequest = builder.build();
        // 開始載入廣告
        adView.loadAd(adRequest);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }
        fileList = (RecyclerView) findViewById(R.id.fileList);
        fileList.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        fileList.setItemAnimator(itemAnimator);
        // The adapter holds this same list object, so loadFileList can refill it in place and the
        // adapter sees the new items without a new list.
        ArrayList<FileItem> files = this.files;
        FileListAdapter adapter = new FileListAdapter();
        adapter.activity = this;
        adapter.items = files;
        // This loader is bound to the activity and handed to the adapter; a second, separate
        // loader on the application context becomes the mapLoader field below.
        MapLoader mapLoader3 = new MapLoader(this, 10);
        adapter.loader = mapLoader3;
        mapLoader3.load();
        this.adapter = adapter;
        loadFileList();
        bottomSheetLayout = (LinearLayout)findViewById(R.id.bottomSheetLayout);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        sheetToggle = (ImageView)findViewById(R.id.sheetToggle);
        bottomSheetLayout.setOnClickListener(new ButtonClickListener(this, 2));
        BottomSheetBehavior sheet = bottomSheetBehavior;
        SheetCallback sheetClick = new SheetCallback(this, 0);
        sheet.addBottomSheetCallback(sheetClick);
        Context context2 = getApplicationContext();

        MapLoader mapLoader2 = new MapLoader(context2, 10);
        mapLoader2.load();

        mapLoader = mapLoader2;
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadReceiver = new DownloadReceiver(this, 3);

        statusText = findViewById(R.id.statusText);
        // The page URL comes from the mapURL string resource and is loaded once the WebView is
        // configured.
        url = getApplicationContext().getResources().getString(R.string.mapURL);

        webView = findViewById(R.id.mapWebView);
        webView.setWebViewClient(new WebViewClientImpl(this,0));
        webView.setWebChromeClient(new WebChromeClientImpl(this,0));
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript and DOM storage are enabled for the page; pinch zoom is on, but the on-screen
        // zoom buttons are hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);

        registerForContextMenu(webView);
        webView.loadUrl(url);

        // Downloads started from the web page are passed to DownloadListenerImpl instead of being
        // handled by the WebView.
        webView.setDownloadListener(new DownloadListenerImpl(this));
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        // One listener class serves the back icon, support link, sheet tap and both arrows; each
        // instance gets its own int code.
        leftButton.setOnClickListener(new ButtonClickListener(this, 3));
        rightButton.setOnClickListener(new ButtonClickListener(this, 4));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new ButtonClickListener(this, 0));
        TextView supportUs = (TextView) findViewById(R.id.supportUs);
        supportUs.setOnClickListener(new ButtonClickListener(this, 1));
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Must stay paired with the registration in onResume, so the receiver is registered only
        // while the activity is in the foreground.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public final void loadFileList()
    {
        ArrayList items = files;
        // Clearing first means repeated calls replace the list instead of appending duplicate
        // entries.
        items.clear();
        // The folder is the public Downloads directory plus a subfolder named by
        // MainActivity.packageName.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()+"/"+MainActivity.packageName;
        System.out.println(path+"tranPath");
        File[] directory = new File(path)
                .listFiles();
        if (directory != null && directory.length > 0) {
            // Comparator.comparingLong needs API 24, so older devices skip sorting and keep
            // whatever order listFiles returns, which Java leaves unspecified; on newer ones the
            // reversed comparator puts the largest FileTimeKey value first.
            if (Build.VERSION.SDK_INT >= 24)
                Arrays.sort(directory, Comparator.comparingLong(new FileTimeKey()).reversed());
            int len = directory.length;

            for (int i = 0; i < len; ++i) {
                System.out.println(directory[i].getName()+"tranName"+i);
                String name = directory[i].getName();
                // Name and label are both the plain file name.
                String label = directory[i].getName();
                FileItem item = new FileItem();
                item.name = name;
                item.label = label;
                items.add(item);
            }
            // The adapter is attached only when at least one file was found; a missing or empty
            // folder leaves the list cleared with no adapter set here.
            fileList.setAdapter(adapter);
        }
    }
}
