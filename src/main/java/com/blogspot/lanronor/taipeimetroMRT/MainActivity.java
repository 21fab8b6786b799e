/*
 * Runs the screen that lists saved maps. It reads rows from the SQLite table "maintable" into the
 * shared maps list, and MapAdapter shows that list in a RecyclerView. The list is rebuilt on
 * create, on every resume and after each context-menu action. Long-pressing an entry deletes or
 * renames the row at the adapter's selected position. Startup also asks for notification
 * permission on newer Android versions, requests ad consent before loading a banner, and listens
 * to two Firebase Realtime Database values that drive the message and notice cards. It then wires
 * the toolbar drawer, whose items are handled by the same code as the options menu.
 */
package com.blogspot.lanronor.taipeimetroMRT;

import app.ui.ClickHandler;
import app.ui.MainActivityHelper;
import ui.DismissListener;
import ui.LoggingCallback;
import ui.StatusListener;
import ui.AdsInitListener;
import app.ui.PermissionHandler;
import app.ui.RenameClickListener;

import db.DatabaseHelper;

import loader.MapLoader;

import maplist.MapAdapter;
import maplist.MapItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.lanronor.taipeimetroMRT.Util.GenericWebView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the navigation listener so drawer taps reach onNavigationItemSelected, which hands
 * them to the options-menu logic.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public MapAdapter adapter;
    public AdView adView;
    public ConsentInformation adsConsent;
    public DatabaseReference databaseRef;
    public CardView messagingPanel;
    public TextView messagingText;
    public boolean permissionGranted;
    /**
     * Flipped to true by the first initAds call, so MobileAds.initialize and loadAd run at most
     * once per activity instance, however many times initAds is reached.
     */
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /**
     * The same list object is given to adapter.items in onCreate, so reloadMaps must clear and
     * refill it in place rather than replace it, or the adapter would keep showing the old list.
     */
    public final ArrayList maps = new ArrayList();
    public boolean loadPending = false;
    public boolean notificationAsked = false;
    public CardView noticePanel;
    public TextView noticeText;
    /**
     * Registered in the constructor because AndroidX requires registerForActivityResult to be
     * called before the activity reaches the STARTED state.
     */
    public final ActivityResultLauncher<String> permissionLauncher;
    /**
     * Set in onCreate and read by MapViewActivity to build the Downloads subfolder path, so it
     * only holds a value once this activity has been created in the process.
     */
    public static String packageName;
    public static String currentTitle;

    public MainActivity() {
        ActivityResultContracts.RequestPermission contract = new ActivityResultContracts.RequestPermission();
        LoggingCallback callback = new LoggingCallback(8);
        this.permissionLauncher = registerForActivityResult(contract, callback);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        // The index comes from the adapter and is used directly on maps, so it must still match
        // the list built by the last reloadMaps call.
        int i = this.adapter.selectedPosition;
        SQLiteOpenHelper helper = new DatabaseHelper(this);
        SQLiteDatabase database = null;
        try {
            // If opening fails, database stays null: the delete branch is then skipped, but the
            // rename dialog is still offered.
            database = helper.getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int itemId = menuItem.getItemId();
        ArrayList arrayList = this.maps;
        // Item 0 deletes the map record, item 1 renames it
        if (itemId == 0 && database != null) {
            System.out.println("tran 0 " + i);
            // The where clause is built from the item's id, so the item with id 5 deletes the row
            // matching "_id=5".
            database.delete("maintable", "_id=" + ((MapItem) arrayList.get(i)).id, null);
        } else if (itemId == 1) {
            System.out.println("tran 1 " + i);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Change your map name");
            builder.setMessage("Edit your map name ");
            EditText editText = new EditText(this);
            editText.setText(((MapItem) arrayList.get(i)).title);
            builder.setView(editText);
            // The dialog returns at once without waiting, so the rename itself happens later in
            // RenameClickListener when Yes is pressed, after the reload below has already run.
            builder.setPositiveButton("Yes", new RenameClickListener(this, editText, i));
            builder.setNegativeButton("Cancel", new DismissListener(2));
            builder.create().show();
        }
        try {
            helper.close();
        } catch (SQLException e2) {
            e2.printStackTrace();
        }
        this.adapter.notifyDataSetChanged();
        // Re-reads the table so a deleted row drops out of the list.
        reloadMaps();
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Sets the layout before any findViewById call below, which would otherwise return null.
        setContentView(R.layout.activity_main);
        packageName = getApplicationContext().getPackageName();
        this.databaseRef = FirebaseDatabase.getInstance().getReference();
        // POST_NOTIFICATIONS is only a runtime permission from API 33, so older devices skip the
        // request entirely.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            } else {
                this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
        // Looked up before initAds can run, because initAds loads the banner into this view.
        this.adView = (AdView) findViewById(R.id.bannerAdView);
        MainActivityHelper successListener = new MainActivityHelper(this);
        LoggingCallback failureListener = new LoggingCallback(9);
        ConsentRequestParameters requestParameters = new ConsentRequestParameters.Builder().build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        this.adsConsent = consentInformation;
        // The consent update completes asynchronously. canRequestAds right after it therefore
        // reflects consent already stored, which lets ads start at once on later launches.
        consentInformation.requestConsentInfoUpdate(this, requestParameters, successListener, failureListener);
        if (this.adsConsent.canRequestAds()) {
            initAds();
        }
        this.messagingPanel = (CardView) findViewById(R.id.messageCard);
        this.messagingText = (TextView) findViewById(R.id.messageText);
        ((ImageButton) findViewById(R.id.messageClose)).setOnClickListener(new ClickHandler(this, 0));
        getResources().getString(R.string.messaging_key);
        // addValueEventListener stays registered and fires again on every change to this value,
        // not just once.
        this.databaseRef.child("variable").child("messagingInAppPermission").addValueEventListener(new PermissionHandler(this, 0));
        this.noticePanel = (CardView) findViewById(R.id.noticeCard);
        this.noticeText = (TextView) findViewById(R.id.noticeText);
        ((ImageButton) findViewById(R.id.noticeClose)).setOnClickListener(new ClickHandler(this, 1));
        getResources().getString(R.string.notice_key);
        // Same pattern for the notice card: StatusListener receives every change of
        // notOfficialStatus.
        this.databaseRef.child("variable").child("notOfficialStatus").addValueEventListener(new StatusListener(this, 8));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        ActionBarDrawerToggle newToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.drawer_open, R.string.drawer_close);
        this.drawerToggle = newToggle;
        this.drawerLayout.addDrawerListener(newToggle);
        // syncState makes the toolbar's drawer indicator match whether the drawer is currently
        // open.
        this.drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navView);
        navigationView.setNavigationItemSelectedListener(this);
        ((CardView) findViewById(R.id.addMapCard)).setOnClickListener(new ClickHandler(this, 2));
        this.recyclerView = (RecyclerView) findViewById(R.id.mapList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Long-pressing a list item opens the context menu, whose choice arrives in
        // onContextItemSelected.
        registerForContextMenu(this.recyclerView);
        MapAdapter mapAdapter = new MapAdapter();
        mapAdapter.context = this;
        mapAdapter.items = this.maps;
        // The adapter gets its own MapLoader, and load() is called on it before the adapter is
        // used.
        mapAdapter.dbHelper = new MapLoader(this, 10);
        mapAdapter.dbHelper.load();
        this.adapter = mapAdapter;
        // Fills maps and attaches the adapter to the RecyclerView for the first time.
        reloadMaps();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.share) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", "App I want to share");
            intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.example.taipeimetroMRT\n");
            startActivity(Intent.createChooser(intent, "Share to"));
            System.out.println("cww share menu");
            return true;
        }
        // Any id other than share or relatedGroup, including drawer items, goes to the superclass.
        if (itemId != R.id.relatedGroup) {
            return super.onOptionsItemSelected(menuItem);
        }
        openWebUrl(getResources().getString(R.string.related_group_url));
        System.out.println("cww relation group");
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        P2.b_2.c(this);
        // Reloading here picks up changes made on other screens. MapViewActivity rewrites
        // DATETIMEINT when a map is opened, so that map moves to the top on return.
        reloadMaps();
        try {
            // When the activity was started without extras, getExtras returns null. The resulting
            // exception is caught below, so a plain launch only logs.
            String string = getIntent().getExtras().getString("url");
            if (string != null) {
                // Taken off the intent so that coming back to this screen doesn't open it again.
                getIntent().removeExtra("url");
                openWebUrl(string);
            }
        } catch (Exception e) {
            System.out.println("cww error");
        }
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // The drawer closes before the item is handled, so it is not left open over a newly
        // started activity.
        this.drawerLayout.closeDrawers();
        return onOptionsItemSelected(menuItem);
    }

    public final void openWebUrl(String str) {
        Intent intent = new Intent(getApplicationContext(), GenericWebView.class);
        intent.putExtra("WEBURL", str);
        intent.putExtra("WEBURLTYPE", 1);
        startActivity(intent);
    }

    public final void initAds() {
        // getAndSet is atomic, so only the caller that flips false to true goes on to initialize.
        if (this.adsInitialized.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this, new AdsInitListener());
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        AdRequest adRequest = requestBuilder.build();
        this.adView.loadAd(adRequest);
    }

    /**
     * Rebuilds maps from the database, newest DATETIMEINT first, and re-attaches the adapter,
     * which rebinds the RecyclerView to the refreshed list.
     */
    public final void reloadMaps() {
        ArrayList arrayList = this.maps;
        // Cleared before opening the database, so a failed open leaves an empty list rather than
        // stale entries.
        arrayList.clear();
        SQLiteOpenHelper helper = new DatabaseHelper(this);
        SQLiteDatabase database = null;
        try {
            database = helper.getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (database == null) {
            // The list stays empty when the database can't be opened.
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        // Sorting by DATETIMEINT DESC puts the most recently opened map (timestamp written by
        // MapViewActivity) first.
        Cursor query = database.query("maintable", new String[]{"_id", "FILE_NAME", "TITLE", "MAPICON", "COLORID"}, null, null, null, null, "DATETIMEINT DESC");
        while (query.moveToNext()) {
            int i = query.getInt(query.getColumnIndex("_id"));
            query.getString(query.getColumnIndex("FILE_NAME"));
            String string = query.getString(query.getColumnIndex("TITLE"));
            String string2 = query.getString(query.getColumnIndex("MAPICON"));
            // A null or empty MAPICON falls back to the default image name.
            if (string2 == null || string2.isEmpty()) {
                string2 = "atraveldata.jpg";
            }
            // Random opaque color
            int random = ((int) (Math.random() * 1.6777215E7d)) | (-16777216);
            MapItem mapItem = new MapItem();
            mapItem.id = i;
            mapItem.title = string;
            mapItem.icon = string2;
            mapItem.color = random;
            arrayList.add(mapItem);
        }
        query.close();
        // Setting the adapter again, rather than notifying it, makes the RecyclerView bind the
        // refilled list from scratch.
        this.recyclerView.setAdapter(this.adapter);
        try {
            helper.close();
        } catch (SQLException e2) {
            e2.printStackTrace();
        }
    }
}
