/*
 * Shows the saved map whose row is chosen by the "_id" intent extra. It first stamps that row's
 * DATETIMEINT with the current time, then reads FILE_NAME. A name ending in ".pdf" (any case) is
 * shown in CustomPdfView; anything else goes to a WebView. A PDF is taken from app assets first,
 * copied to a cache temp file because openPdf takes a File, and otherwise from the Downloads
 * subfolder named by MainActivity.packageName. If neither exists, the user is offered deletion of
 * the record. The screen also loads a banner, asks for notification permission, listens to a
 * Firebase flag, and runs a bottom sheet whose note field is filled from the NOTE column.
 */
package com.blogspot.lanronor.taipeimetroMRT;

import dialogs.ErrorDialogRunnable;

import ui.WebChromeClientImpl;
import app.ui.DeleteClickListener;
import ui.DismissListener;
import ui.LoggingCallback;
import ui.MapClickHandler;
import ui.MessagingListener;
import app.ui.NoteTextWatcher;
import app.ui.PdfViewRunnable;
import ui.SheetCallback;
import ui.WebViewClientImpl;

import P2.b_2;

import loader.MapLoader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MapViewActivity extends AppCompatActivity {
    /**
     * Falls back to INVALID_ID when the intent has no "_id" extra, and every query and update then
     * uses "_id=0".
     */
    public int recordId;
    public CustomPdfView pdfView;
    /**
     * Its value field is the database used for every query here. It is only usable after load()
     * and stays open until onDestroy.
     */
    public MapLoader dbHelper;
    public TextInputLayout noteLayout;
    /**
     * Becomes the starting currentPage of the PDF view in both PDF branches.
     */
    public final Integer zeroValue = 0;
    public BottomSheetBehavior bottomSheetBehavior;
    public LinearLayout bottomSheetLayout;
    public ImageView expandIcon;
    public MaterialTextView infoText;
    public boolean isLoaded = false;
    public CardView messagingPanel;
    public TextView messagingText;
    public DatabaseReference databaseRef;
    public final ActivityResultLauncher<String> permissionLauncher;
    public static final int INVALID_ID = 0;
    public TextView titleView;

    public MapViewActivity() {
        ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
        LoggingCallback callback = new LoggingCallback(10);
        this.permissionLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mapview);
        this.recordId = getIntent().getIntExtra("_id", INVALID_ID);
        MapLoader helper = new MapLoader(this, 10);
        this.dbHelper = helper;
        // Must run before dbHelper.value is touched in the update and queries below.
        helper.load();
        // Record when this map was last opened
        try {
            ContentValues values = new ContentValues();
            // Stored in whole seconds; for example, 12,345 ms becomes 12 after the integer
            // division.
            values.put("DATETIMEINT", Long.valueOf(System.currentTimeMillis() / 1000L));
            // An SQLException here is only printed, so a failed timestamp update does not stop the
            // map from opening.
            this.dbHelper.value.update("maintable", values, "_id=" + this.recordId, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        String str = "";
        Cursor query = this.dbHelper.value.query("maintable", new String[]{"FILE_NAME"}, "_id=" + this.recordId, null, null, null, null);
        String string;
        // Only an exact single-row match is accepted; otherwise the name stays empty and no PDF is
        // attempted.
        if (query.getCount() == 1) {
            query.moveToFirst();
            string = query.getString(query.getColumnIndexOrThrow("FILE_NAME"));
        } else {
            string = "";
        }
        query.close();
        // Needs a dot past the first character. "line.pdf" gives 4 and extension "pdf", while
        // ".pdf" (0) and "map" (-1) go to the web-page branch.
        int lastIndexOf = string.lastIndexOf('.');
        if (lastIndexOf > 0) {
            String substring = string.substring(lastIndexOf + 1);
            System.out.println(substring + "tran");
            if (substring.equalsIgnoreCase("pdf")) {
                CustomPdfView customPdfView = (CustomPdfView) findViewById(R.id.pdfView);
                this.pdfView = customPdfView;
                ((LinearLayout.LayoutParams) customPdfView.getLayoutParams()).weight = 1.0f;
                // The path is Downloads/<packageName>/<name>, so it depends on
                // MainActivity.onCreate having set packageName earlier in the process.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), MainActivity.packageName + "/" + string);
                // 0: bundled asset, 1: downloaded file, -1: missing
                long j = -1;
                // Assets are checked first, so a bundled file wins over a downloaded one with the
                // same name. If listing assets throws, j stays -1 and neither branch below runs,
                // so no dialog appears.
                try {
                    if (Arrays.asList(getResources().getAssets().list("")).contains(string)) {
                        j = 0;
                    } else if (file.exists()) {
                        j = 1;
                    } else {
                        // j stays -1 here, so the view setup below is skipped while the dialog
                        // offers deletion.
                        showMissingFileDialog(this.recordId);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Integer num = this.zeroValue;
                if (j == 0) {
                    CustomPdfView customPdfView2 = this.pdfView;
                    customPdfView2.setBackgroundColor(Color.WHITE);
                    customPdfView2.activity = this;
                    customPdfView2.fallbackActivity = this;
                    try {
                        InputStream open = customPdfView2.getContext().getAssets().open(string);
                        // The copy goes to the cache directory. createTempFile adds a unique part
                        // to the name, so repeated opens do not overwrite each other's file.
                        File createTempFile = File.createTempFile("temp_pdf", ".pdf", customPdfView2.getContext().getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                        byte[] bArr = new byte[8192];
                        while (true) {
                            int read = open.read(bArr);
                            // read returns -1 at the end of the stream, which ends the copy.
                            if (read <= 0) {
                                break;
                            } else {
                                fileOutputStream.write(bArr, 0, read);
                            }
                        }
                        fileOutputStream.close();
                        open.close();
                        customPdfView2.openPdf(createTempFile);
                    } catch (IOException e2) {
                        // On a copy failure openPdf is never reached. An error dialog is posted to
                        // the UI thread, and the fields below are still set.
                        Activity activity = customPdfView2.fallbackActivity;
                        if (activity != null) {
                            activity.runOnUiThread(new ErrorDialogRunnable(17, activity, e2, false));
                        }
                    }
                    customPdfView2.currentPage = num;
                    customPdfView2.isReady = true;
                    customPdfView2.pageSpacing = 100;
                    // The runnable is only posted when openPdf left a renderer open with at least
                    // one page.
                    if (customPdfView2.pdfRenderer != null && customPdfView2.pageCount > 0) {
                        customPdfView2.post(new PdfViewRunnable(customPdfView2, 1));
                    }
                } else if (j == 1) {
                    CustomPdfView customPdfView3 = this.pdfView;
                    customPdfView3.setBackgroundColor(Color.WHITE);
                    customPdfView3.activity = this;
                    customPdfView3.fallbackActivity = this;
                    customPdfView3.openPdf(file);
                    customPdfView3.currentPage = num;
                    customPdfView3.isReady = true;
                    customPdfView3.pageSpacing = 100;
                    if (customPdfView3.pdfRenderer != null && customPdfView3.pageCount > 0) {
                        customPdfView3.post(new PdfViewRunnable(customPdfView3, 1));
                    }
                }
            } else {
                try {
                    // Names without a "pdf" extension are treated as web pages. An IOException
                    // from listing assets is only printed.
                    loadWebPage(string);
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } else {
            try {
                loadWebPage(string);
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
        AdView adView = (AdView) findViewById(R.id.bannerAdView);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        adView.loadAd(requestBuilder.build());
        if (getSupportActionBar() != null) {
            // Hidden so the map, ad and bottom sheet use the whole screen.
            getSupportActionBar().hide();
        }
        this.databaseRef = FirebaseDatabase.getInstance().getReference();
        // As in MainActivity, the request only happens from API 33 and when the permission is not
        // yet granted.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            } else {
                this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
        this.messagingPanel = (CardView) findViewById(R.id.messageCard);
        this.messagingText = (TextView) findViewById(R.id.messageText);
        ((ImageButton) findViewById(R.id.messageClose)).setOnClickListener(new MapClickHandler(this, 0));
        getResources().getString(R.string.messaging_key);
        // Stays registered and fires on every change of messagingInAppPermission.
        this.databaseRef.child("variable").child("messagingInAppPermission").addValueEventListener(new MessagingListener(this, 10));
        ((ImageButton) findViewById(R.id.closeButton)).setOnClickListener(new MapClickHandler(this, 1));
        this.bottomSheetLayout = (LinearLayout) findViewById(R.id.bottomSheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // carry a BottomSheetBehavior, so the layout must provide one.
        this.bottomSheetBehavior = BottomSheetBehavior.from(this.bottomSheetLayout);
        this.expandIcon = (ImageView) findViewById(R.id.expandIcon);
        this.bottomSheetLayout.setOnClickListener(new MapClickHandler(this, 2));
        SheetCallback sheetCallback = new SheetCallback(this, 1);
        this.bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
        this.infoText = (MaterialTextView) findViewById(R.id.infoText);
        TextInputLayout textInputLayout = (TextInputLayout) findViewById(R.id.noteLayout);
        this.noteLayout = textInputLayout;
        TextView editText = textInputLayout.getEditText();
        // The note is only loaded from an exact single-row match; otherwise the field stays empty
        // because str was initialised to "".
        Cursor query2 = this.dbHelper.value.query("maintable", new String[]{"NOTE"}, "_id=" + this.recordId, null, null, null, null);
        if (query2.getCount() == 1) {
            query2.moveToFirst();
            str = query2.getString(query2.getColumnIndexOrThrow("NOTE"));
        }
        query2.close();
        editText.setText(str);
        // Added after setText so filling in the stored note does not trigger NoteTextWatcher.
        this.noteLayout.getEditText().addTextChangedListener(new NoteTextWatcher(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closes the database opened by load() in onCreate; any later use of dbHelper.value would
        // fail.
        this.dbHelper.value.close();
        CustomPdfView customPdfView = this.pdfView;
        // pdfView is only assigned in the PDF branch, so web-page maps skip the release.
        if (customPdfView != null) {
            customPdfView.releaseResources();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        b_2.c(this);
    }

    /**
     * Takes the record id, not a list position; DeleteClickListener gets that id if the user
     * confirms.
     */
    public final void showMissingFileDialog(int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Your file not exist");
        builder.setMessage("File in download folder was deleted. We'll remove this record?");
        builder.setPositiveButton("Yes", new DeleteClickListener(this, i));
        builder.setNegativeButton("Cancel", new DismissListener(3));
        builder.create().show();
    }

    public final void loadWebPage(String str) throws IOException {
        String str2 = "file:///android_asset/" + str;
        WebView webView = (WebView) findViewById(R.id.webView);
        if (Arrays.asList(getResources().getAssets().list("")).contains(str)) {
            str = str2;
        }
        this.titleView = (TextView) findViewById(R.id.titleText);
        webView.setWebViewClient(new WebViewClientImpl(this, 1));
        webView.setWebChromeClient(new WebChromeClientImpl(this, 1));
        ((LinearLayout.LayoutParams) webView.getLayoutParams()).weight = 1.0f;
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(str);
    }
}
