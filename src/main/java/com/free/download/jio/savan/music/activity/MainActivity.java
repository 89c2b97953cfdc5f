/*
 * Builds a home screen from one background request whose JSON reply holds three arrays: new
 * albums, featured playlists and top charts, each shown in its own RecyclerView. HomeDataTask
 * parses the reply into string maps on a worker thread. Its onPostExecute then turns those maps
 * into model objects on the main thread and refreshes the adapters. onCreate runs the task once
 * and the reload menu item runs it again. A tap on a list item opens AlbumActivity or
 * PlaylistActivity with an id extra, and on every third tap or reload made while an interstitial
 * is ready, the ad is shown first and the action waits until it is dismissed. onCreate also asks
 * for the storage permission and sets up a banner and an interstitial ad, and onDestroy releases
 * both.
 */
package com.free.download.jio.savan.music.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.free.download.jio.savan.music.ContextHelper;
import com.free.download.jio.savan.music.R;
import com.free.download.jio.savan.music.RecyclerItemClickListener;
import com.free.download.jio.savan.music.ServerClient;
import com.free.download.jio.savan.music.adapter.FeaturedPlaylistAdapter;
import com.free.download.jio.savan.music.adapter.NewAlbumsAdapter;
import com.free.download.jio.savan.music.adapter.TopChartsAdapter;
import com.free.download.jio.savan.music.model.FeaturesPlaylistModel;
import com.free.download.jio.savan.music.model.NewAlbumsModel;
import com.free.download.jio.savan.music.model.TopChartsModel;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * apiUrl, interstitialAd and adCounter are static, so they outlive any one instance and are shared
 * by every instance of this activity in the process.
 */
public class MainActivity extends AppCompatActivity{

    private Toolbar toolbar;
    /**
     * Request code sent with both runtime storage permission requests in onCreate.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Request code used when the app-details settings screen is started for a result.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Private preferences file "permissionStatus". Its one shown key is the permission name, set
     * to true once the storage permission has been asked for; on later launches that flag picks
     * the settings dialog over a direct request.
     */
    private SharedPreferences permissionPrefs;
    private boolean settingsOpened = false;
    /**
     * How often shouldShowAd() returns true for the interstitial used in this class.
     */
    public static final int INTERSTITIAL_FREQUENCY = 3;
    // JSON Node names
    private static final String TAG_SUCCESS = "success";
    /**
     * Used only by fetchHomeData, on the worker thread, for the single POST to apiUrl.
     */
    private final ServerClient httpClient = new ServerClient();
    /**
     * Replaced on each fetchHomeData run by the array it has just read. It is kept only between
     * parsing steps.
     */
    private JSONArray newAlbumsJson = null;

    // For New Albums Layout
    private static final String TAG_NEW_ALBUMS = "new_albums";
    /**
     * Each constant is used twice: as the JSON key read from an album object, and as the map key
     * that onPostExecute reads back. One constant therefore ties the JSON field to its model
     * field.
     */
    private static final String TAG_NEW_ALBUMS_QUERY = "query";
    private static final String TAG_NEW_ALBUMS_TEXT = "text";
    private static final String TAG_NEW_ALBUMS_YEAR = "year";
    private static final String TAG_NEW_ALBUMS_IMAGE = "image";
    private static final String TAG_NEW_ALBUMS_ARTIST = "Artist";
    private static final String TAG_NEW_ALBUMS_ALBUMID = "albumid";
    private static final String TAG_NEW_ALBUMS_TITLE = "title";
    private static final String TAG_NEW_ALBUMS_WEIGHT = "weight";
    // For Top Charts Layout
    private JSONArray topChartsJson = null;
    /**
     * Top-level key of the charts array. Every chart object must carry the listid, listname,
     * image, weight and perma_url keys below, or getString throws and the whole load is marked as
     * failed.
     */
    private static final String TAG_TOP_CHARTS = "charts";
    private static final String TAG_TOP_CHARTS_LISTID = "listid";
    private static final String TAG_TOP_CHARTS_LISTNAME = "listname";
    private static final String TAG_TOP_CHARTS_IMAGE = "image";
    private static final String TAG_TOP_CHARTS_WEIGHT = "weight";
    private static final String TAG_TOP_CHARTS_PERMA_URL = "perma_url";
    private static final String TAG_TOP_CHARTS_SONGS = "songs";
    // For Featured Playlists Layout
    private JSONArray featuredPlaylistsJson = null;
    /**
     * Top-level key of the featured playlists array. All eight keys below must be present in each
     * playlist object for the parse to succeed.
     */
    private static final String TAG_FEATURED_PLAYLISTS = "featured_playlists";
    private static final String TAG_FEATURED_PLAYLISTS_FIRSTNAME = "firstname";
    private static final String TAG_FEATURED_PLAYLISTS_LISTNAME = "listname";
    private static final String TAG_FEATURED_PLAYLISTS_LISTID = "listid";
    private static final String TAG_FEATURED_PLAYLISTS_DATA_TYPE = "data_type";
    private static final String TAG_FEATURED_PLAYLISTS_COUNT = "count";
    private static final String TAG_FEATURED_PLAYLISTS_IMAGE = "image";
    private static final String TAG_FEATURED_PLAYLISTS_SPONSORED = "sponsored";
    private static final String TAG_FEATURED_PLAYLISTS_PERMA_URL = "perma_url";
    private RecyclerView newAlbumsRecycler;
    private RecyclerView topChartsRecycler;
    private RecyclerView featuredPlaylistRecycler;
    /**
     * Built over newAlbums, topCharts and featuredPlaylists in onCreate. onPostExecute calls
     * notifyDataSetChanged on them each time it changes those lists.
     */
    NewAlbumsAdapter newAlbumsAdapter;
    TopChartsAdapter topChartsAdapter;
    FeaturedPlaylistAdapter featuredPlaylistAdapter;
    // lists backing the adapters
    List<NewAlbumsModel> newAlbums = new ArrayList<>();
    List<TopChartsModel> topCharts = new ArrayList<>();
    List<FeaturesPlaylistModel> featuredPlaylists = new ArrayList<>();
    /**
     * Made visible by onPostExecute when a load ends, whether it succeeded or failed.
     */
    private LinearLayout songsContainer;
    /**
     * Shown in onPreExecute and hidden in onPostExecute, so it is visible for the length of each
     * load.
     */
    private SpinKitView loadingSpinner;
    /**
     * Raw string maps filled on the background thread and turned into model objects on the main
     * thread in onPostExecute. Each load clears them before it parses, so a reload replaces the
     * entries already there.
     */
    ArrayList<HashMap<String, String>> newAlbumsData;
    ArrayList<HashMap<String, String>> featuredPlaylistsData;
    ArrayList<HashMap<String, String>> topChartsData;
    /**
     * Read by both fetchHomeData and onPostExecute. fetchHomeData sets it to 1 before it parses
     * anything, and back to 0 when the request or the parse fails.
     */
    int dataReady;
    /**
     * Application context set in onCreate. The click handlers and the reload item build their
     * intents and toasts from it, so it must be set before the first tap or menu action.
     */
    Context context;
    /**
     * Static and set in onCreate from the native string. It stays null when the SDK check there
     * fails, and fetchHomeData posts to whatever it holds.
     */
    static public String apiUrl ;
    private static ContextHelper appSettings;

    /**
     * Holds the banner view. Its visibility is switched on only when the banner listener reports a
     * loaded ad.
     */
    LinearLayout bannerContainer;
    AdView bannerAdView;

    /**
     * Static, so the click handlers and the reload item reach the one loaded ad. onCreate destroys
     * any instance left over before making its own. onDestroy destroys it and sets it to null,
     * which the null checks before each show rely on.
     */
    public static InterstitialAd interstitialAd;

    static {
        // Runs when the class is initialised and loads the native library that getNativeKey2
        // needs. If the library can't be loaded, class initialisation fails with an
        // UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }
    /**
     * Backed by the native library. onCreate Base64-decodes its result into apiUrl.
     */
    public native String getNativeKey2();
    /**
     * Starts at 1 and is never reset. The three-call cycle therefore carries over between album,
     * playlist and chart taps, reloads and later instances of this activity.
     */
    private static int adCounter = 1;
    // true on every INTERSTITIAL_FREQUENCY-th call
    public static boolean shouldShowAd() {
        System.out.println("Dev_fb_counter" + adCounter);
        // Tests before incrementing. Successive calls see 1, 2 and 3, so the first two return
        // false and the third returns true, leaving the counter at 4; the sixth and ninth calls
        // return true as well. Every caller asks only after checking that an ad is loaded, so taps
        // made without a ready ad don't move the count.
        if (adCounter % INTERSTITIAL_FREQUENCY == 0) {
            adCounter++;
            return true;
        }
        adCounter++;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainhome);


        // apiUrl must be set before HomeDataTask starts further down. The native string is Base64
        // text, and the decoded bytes are turned into a String with the platform default charset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            apiUrl =new String(Base64.decode(getNativeKey2(),Base64.DEFAULT));
        }
        // Initialises the ad library before the AdView and InterstitialAd are created later in
        // this method.
        AudienceNetworkAds.initialize(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar here only because setSupportActionBar has just
        // installed it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().show();

        context = getApplicationContext();
        appSettings = new ContextHelper(context);

        permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // This editor writes the asked-before flag once a request path has run.
        final SharedPreferences.Editor editor = permissionPrefs.edit();

        // Runs only on API 23 and above, where storage is a runtime permission, and only while the
        // permission is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // First case: the system suggests explaining the request, so a dialog comes first and
            // its Grant button sends the real request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Need Storage Permission");
                alertDialogBuilder.setMessage("This app needs storage permission.");
                alertDialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The dialog is cancelled first so it is gone before the system permission
                        // prompt appears.
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialogBuilder.show();
            } else if (permissionPrefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                // permission was asked before: send the user to the app settings
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Need Storage Permission");
                alertDialogBuilder.setMessage("This app needs storage permission.");
                alertDialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        settingsOpened = true;
                        // Second case: asked before and no rationale suggested, so a new request
                        // could be refused without a prompt. The user is sent to this app's
                        // details page, addressed by a package URI built from the package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            } else {
                // Third case: the first ask, so the system request goes out at once with no
                // dialog.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_PERMISSION_CONSTANT);
            }
            // Recorded after whichever branch ran, even when the user cancels a dialog. From the
            // next launch, a missing rationale then leads to the settings dialog instead of a
            // direct request.
            editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            // commit writes synchronously, so the flag is stored before onCreate goes on.
            editor.commit();
        }

        // Both views must be found before execute below. onPreExecute runs on this thread inside
        // execute and touches the spinner.
        this.loadingSpinner = this.findViewById(R.id.loading_spinner);
        this.songsContainer = this.findViewById(R.id.songsLayout);

        // Created before the task starts, because fetchHomeData clears and fills these lists on
        // the worker thread.
        newAlbumsData = new ArrayList<>();
        featuredPlaylistsData = new ArrayList<>();
        topChartsData = new ArrayList<>();

        // The adapters are built after this call but still in time. onPostExecute is posted to the
        // main thread, which is busy with onCreate until this method returns.
        new HomeDataTask().execute();

        // Initialize Recycler View of New Albums
        this.newAlbumsRecycler = this.findViewById(R.id.NewAlbumRecyclerView);
        // onPostExecute refills newAlbums. A tap position is looked up in newAlbums as well.
        this.newAlbumsAdapter = new NewAlbumsAdapter(getApplicationContext(), newAlbums);
        this.newAlbumsRecycler.setHasFixedSize(true);
        // A grid of one column, so the albums lie in a single vertical list.
        GridLayoutManager newAlbumLayoutManager = new GridLayoutManager(this, 1);
        // Set Layout Manager for Recycler View
        this.newAlbumsRecycler.setLayoutManager(newAlbumLayoutManager);
        // set item animator to DefaultItemAnimator
        this.newAlbumsRecycler.setItemAnimator(new DefaultItemAnimator());
        // set adapter to recycler view
        this.newAlbumsRecycler.setAdapter(this.newAlbumsAdapter);
        this.newAlbumsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), this.newAlbumsRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                // Reads the model at the tapped position from newAlbums, as filled by the last
                // successful load.
                NewAlbumsModel newAlbum = newAlbums.get(position);
                final Intent albumIntent=new Intent(MainActivity.this.context,AlbumActivity.class);
                // The extra is the albumid value that onPostExecute copied into albumId.
                albumIntent.putExtra("albumid",newAlbum.albumId);

                // Reads the static ad, which onDestroy may have set to null. A missing, unloaded
                // or invalidated ad opens the album at once and leaves adCounter unchanged.
                if(interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {


                        // Reached only with a ready ad, so only these taps advance the shared
                        // counter.
                        if (shouldShowAd()) {
                            // show is called before the listener is swapped. The new listener
                            // stays on the ad after this tap and replaces the one set in onCreate.
                            // Its dismiss callback reloads the ad and then opens this album, so
                            // navigation waits until the user closes the ad.
                            interstitialAd.show();//show interstrial
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Loading the next ad starts before navigation, so a later tap
                                    // can find one ready.
                                    interstitialAd.loadAd();//interstrial on dismiss

                                    MainActivity.this.startActivity(albumIntent);

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }



                                @Override
                                public void onAdLoaded(Ad ad) {
                                    if (ad == interstitialAd)
                                    {
                                        System.out.println("Dev_interstrialAd loaded. Click show to present!");
                                    }

                                }

                                @Override
                                public void onAdClicked(Ad ad)
                                {

                                }
                            });
                        } else {
                            // Counter said no ad this time: open the album directly.
                            MainActivity.this.startActivity(albumIntent);

                        }
                    }
                    else {

                        MainActivity.this.startActivity(albumIntent);
                    }
            }}));

        // Initialize Recycler View of Featured Playlists
        this.featuredPlaylistRecycler = this.findViewById(R.id.FeaturedPlayListRecyclerView);
        // onPostExecute refills featuredPlaylists, and a tap position is looked up in it as well.
        this.featuredPlaylistAdapter = new FeaturedPlaylistAdapter(getApplicationContext(), featuredPlaylists);
        this.featuredPlaylistRecycler.setHasFixedSize(true);
        GridLayoutManager featuredPlaylistLayoutManager = new GridLayoutManager(this, 1);
        // Set Layout Manager for Recycler View
        this.featuredPlaylistRecycler.setLayoutManager(featuredPlaylistLayoutManager);
        // set item animator to DefaultItemAnimator
        this.featuredPlaylistRecycler.setItemAnimator(new DefaultItemAnimator());
        // set adapter to recycler view
        this.featuredPlaylistRecycler.setAdapter(this.featuredPlaylistAdapter);
        this.featuredPlaylistRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), this.featuredPlaylistRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                // The listid copied from the tapped playlist's map goes to PlaylistActivity as its
                // only extra.
                FeaturesPlaylistModel featuredPlaylist = featuredPlaylists.get(position);
                final Intent playListIntent = new Intent(MainActivity.this.context, PlaylistActivity.class);
                playListIntent.putExtra("listid", featuredPlaylist.listId);



                // Same gating as the album tap. The counter moves only when a valid ad is ready,
                // and when it says yes, the playlist opens after the ad is dismissed.
                if(interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {


                    if (shouldShowAd()) {
                        interstitialAd.show();//show interstrial
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // The ad is reloaded before the playlist opens, as in the album
                                // handler.
                                interstitialAd.loadAd();//interstrial on dismiss

                                MainActivity.this.startActivity(playListIntent);

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }



                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (ad == interstitialAd)
                                {
                                    System.out.println("Dev_interstrialAd loaded. Click show to present!");
                                }

                            }

                            @Override
                            public void onAdClicked(Ad ad)
                            {

                            }
                        });
                    } else {
                        MainActivity.this.startActivity(playListIntent);

                    }
                }
                else {

                    MainActivity.this.startActivity(playListIntent);
                }






                            }}));


        // Initialize Recycler View of Top Charts
        this.topChartsRecycler = this.findViewById(R.id.TopChartsRecyclerView);
        // onPostExecute refills topCharts, and a tap position is looked up in it as well.
        this.topChartsAdapter = new TopChartsAdapter(getApplicationContext(), topCharts);
        this.topChartsRecycler.setHasFixedSize(true);
        // Horizontal, unlike the two one-column grids, so the charts scroll sideways in a single
        // row.
        LinearLayoutManager topChartsLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        // Set Horizontal Layout Manager for Recycler View
        this.topChartsRecycler.setLayoutManager(topChartsLayoutManager);
        // set item animator to DefaultItemAnimator
        this.topChartsRecycler.setItemAnimator(new DefaultItemAnimator());
        // set adapter to recycler view
        this.topChartsRecycler.setAdapter(this.topChartsAdapter);
        this.topChartsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), this.topChartsRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                // Both the chart and the intent are final because the dismiss callback below uses
                // the intent after this method returns.
                final TopChartsModel topChart = topCharts.get(position);
                final Intent playListIntent = new Intent(MainActivity.this.context, PlaylistActivity.class);
                // The extra is the listid value that onPostExecute copied into the chart model.
                playListIntent.putExtra("listid", topChart.listId);

                // Same gating as the other two lists. A chart also opens PlaylistActivity with the
                // listid extra, so charts and featured playlists reach the same screen.
                if(interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {

                    if (shouldShowAd()) {
                        interstitialAd.show();//show interstrial
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // The ad is reloaded first, then the chart's list opens.
                                interstitialAd.loadAd();//interstrial on dismiss

                                MainActivity.this.startActivity(playListIntent);

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }



                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (ad == interstitialAd)
                                {
                                    System.out.println("Dev_interstrialAd loaded. Click show to present!");
                                }

                            }

                            @Override
                            public void onAdClicked(Ad ad)
                            {

                            }
                        });
                    } else {
                        MainActivity.this.startActivity(playListIntent);

                    }
                }
                else {

                    MainActivity.this.startActivity(playListIntent);
                }
                            }}));

        // Any exception from the ad setup is printed and onCreate still returns normally. The data
        // task has already started by this point, so the lists load either way.
        try {

            // An existing banner is destroyed and cleared before a new one is made and added to
            // the container.
            if (bannerAdView !=null)
            {
                bannerAdView.destroy();
                bannerAdView =null;
            }
            bannerContainer = findViewById(R.id.banner_container);
            // The ad unit id is read from string resources. AdSize.BANNER_HEIGHT_50 asks for a
            // banner 50dp high.
            bannerAdView = new AdView(MainActivity.this,getResources().getString(R.string.fb_ad_unit_id_bannermain), AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            bannerContainer.addView(bannerAdView);

            // The listener is set before loadAd, so the loaded callback can't be missed.
            bannerAdView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded(Ad ad) {
                    // The container is made visible only once an ad has arrived.
                    bannerContainer.setVisibility(LinearLayout.VISIBLE);
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {
                    // Only errors from this banner are logged.
                    if (ad == bannerAdView)
                    {
                        System.out.println("Dev_bannermain_Ad failed to load: " + adError.getErrorMessage());
                    }
                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {
                }
            });

            // Request an ad
            bannerAdView.loadAd();




            // interstitialAd is static, so one made by an earlier instance may still be here. It
            // is destroyed before being replaced.
            if (interstitialAd !=null)
            {
                interstitialAd.destroy();
                interstitialAd =null;
            }
            interstitialAd = new InterstitialAd(MainActivity.this,getResources().getString(R.string.fb_ad_unit_id_interstitialmain));
            // Default listener: after a dismissal it loads the next ad. The tap and reload
            // handlers replace it with their own when they show the ad.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only errors from the current interstitial are logged. A failed load leaves
                    // isAdLoaded false, so every tap then navigates directly.
                    if (ad == interstitialAd)
                    {
                        System.out.println("Dev_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    System.out.println("Dev_interstrial_onLoggingImpression");

                }



                @Override
                public void onAdLoaded(Ad ad) {

                    if (ad == interstitialAd)
                    {
                        System.out.println("Dev_interstrialAd loaded. Click show to present!");
                    }

                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }
            });

            // Load the interstitial ad
            interstitialAd.loadAd();
        }
        catch (Exception e)
        {

            // Printing is the only handling. A failure leaves the banner or the interstitial
            // unset, and the null checks elsewhere then skip it.
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Releases both ads and sets the fields to null. Because interstitialAd is static, this also
     * makes any later tap or reload skip the ad until an onCreate builds a new one.
     */
    @Override
    public void onDestroy() {
        if (bannerAdView !=null)
        {
            bannerAdView.destroy();
            bannerAdView =null;
        }

        if( interstitialAd !=null)
        {
             interstitialAd.destroy();
             interstitialAd =null;
        }

        super.onDestroy();

    }

    /**
     * Search, share and privacy policy each build an intent that the single startActivity at the
     * end launches. Reload returns early because it starts no activity, and unknown items go to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.action_search) {
            intent = new Intent(context, SearchActivity.class);
        } else if (id == R.id.action_reload) {
            // Refetch Home Data
            if( interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() ){

                    if (shouldShowAd()) {
                        // As with the taps, the listener set after show replaces any earlier one,
                        // and its dismiss callback starts the reload.
                        interstitialAd.show();//show interstrial
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                interstitialAd.loadAd();//interstrial on dismiss



                                // A new HomeDataTask is created each time because an AsyncTask
                                // instance can be executed only once.
                                Toast.makeText(context, "Reloading Songs...", Toast.LENGTH_SHORT).show();
                                new HomeDataTask().execute();

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }



                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (ad == interstitialAd)
                                {
                                    System.out.println("Dev_interstrialAd loaded. Click show to present!");
                                }

                            }

                            @Override
                            public void onAdClicked(Ad ad)
                            {

                            }
                        });
                    } else {
                        // The counter said no ad this time, so the reload starts at once.
                        Toast.makeText(context, "Reloading Songs...", Toast.LENGTH_SHORT).show();
                        new HomeDataTask().execute();

                    }
                }
                else {

                // No ready ad: reload at once without touching the counter.
                Toast.makeText(context, "Reloading Songs...", Toast.LENGTH_SHORT).show();
                new HomeDataTask().execute();
            }
            return true;
        } else if (id == R.id.action_share) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The shared text is a store page address built from this app's package name.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setType("text/plain");
            // The chooser lets the user pick the target app each time.
            intent = Intent.createChooser(intent, "Share via");
        } else if (id == R.id.action_privacypolicy) {
            // Opens a fixed privacy policy page in whichever app handles ACTION_VIEW for web
            // addresses.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/home"));
        } else
            return super.onOptionsItemSelected(item);
        startActivity(intent);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
    // AsyncTask for Home Data
    final class HomeDataTask extends AsyncTask<Object, Object, Object> {

        /**
         * Posts to apiUrl and copies each entry of the three arrays into string maps, one section
         * after another. A missing key, a value that isn't an array, or a null reply (getJSONArray
         * then throws a NullPointerException) sets dataReady to 0. Maps parsed before the failure
         * stay in the lists, but onPostExecute skips them. Always returns null.
         */
        private String fetchHomeData() {
            // An empty map, so the POST carries no parameters.
            HashMap<String, String> params = new HashMap<>();
            // A blocking network call. It must stay off the main thread, which doInBackground
            // ensures.
            JSONObject homeData = httpClient.makeHttpRequest(MainActivity.apiUrl, "POST", params);
            try {
                dataReady = 1;
                // Always true at this point, because the line above has just set it. Locked, as an
                // earlier task's onPostExecute may still be reading the raw lists.
                if (dataReady == 1) synchronized (MainActivity.this) {
                    // Cleared first so one load's entries never pile onto the previous one's.
                    newAlbumsData.clear();
                    featuredPlaylistsData.clear();
                    topChartsData.clear();
                    // getJSONArray and getString throw if a key is missing. The catch below then
                    // ends parsing and marks the load as failed.
                    newAlbumsJson = homeData.getJSONArray(TAG_NEW_ALBUMS);

                    // One map per array entry, kept in array order. An entry with any of the seven
                    // keys missing stops the whole load.
                    for (int i = 0; i < newAlbumsJson.length(); i++) {
                        JSONObject c = newAlbumsJson.getJSONObject(i);

                        HashMap<String, String> albumsMap = new HashMap<String, String>();
                        albumsMap.put(TAG_NEW_ALBUMS_QUERY, c.getString(TAG_NEW_ALBUMS_QUERY));
                        albumsMap.put(TAG_NEW_ALBUMS_TEXT, c.getString(TAG_NEW_ALBUMS_TEXT));
                        albumsMap.put(TAG_NEW_ALBUMS_YEAR, c.getString(TAG_NEW_ALBUMS_YEAR));
                        albumsMap.put(TAG_NEW_ALBUMS_IMAGE, c.getString(TAG_NEW_ALBUMS_IMAGE));
                        albumsMap.put(TAG_NEW_ALBUMS_ALBUMID, c.getString(TAG_NEW_ALBUMS_ALBUMID));
                        albumsMap.put(TAG_NEW_ALBUMS_TITLE, c.getString(TAG_NEW_ALBUMS_TITLE));
                        albumsMap.put(TAG_NEW_ALBUMS_WEIGHT, c.getString(TAG_NEW_ALBUMS_WEIGHT));
                        newAlbumsData.add(albumsMap);
                    }

                    // Parsed only if every album entry succeeded. An earlier failure leaves this
                    // list cleared and empty.
                    featuredPlaylistsJson = homeData.getJSONArray(TAG_FEATURED_PLAYLISTS);

                    for (int i = 0; i < featuredPlaylistsJson.length(); i++) {
                        JSONObject playlist = featuredPlaylistsJson.getJSONObject(i);

                        HashMap<String, String> featuredPlaylistMap = new HashMap<String, String>();
                        featuredPlaylistMap.put(TAG_FEATURED_PLAYLISTS_LISTID, playlist.getString(TAG_FEATURED_PLAYLISTS_LISTID));
                        featuredPlaylistMap.put(TAG_FEATURED_PLAYLISTS_FIRSTNAME, playlist.getString(TAG_FEATURED_PLAYLISTS_FIRSTNAME));
                        featuredPlaylistMap.put(TAG_FEATURED_PLAYLISTS_LISTNAME, playlist.getString(TAG_FEATURED_PLAYLISTS_LISTNAME));
                        featuredPlaylistMap.put(TAG_FEATURED_PLAYLISTS_DATA_TYPE, playlist.getString(TAG_FEATURED_PLAYLISTS_DATA_TYPE));
                        featuredPlaylistMap.put(TAG_FEATURED_PLAYLISTS_COUNT, playlist.getString(TAG_FEATURED_PLAYLISTS_COUNT));
                        featuredPlaylistMap.put(TAG_FEATURED_PLAYLISTS_IMAGE, playlist.getString(TAG_FEATURED_PLAYLISTS_IMAGE));
                        featuredPlaylistMap.put(TAG_FEATURED_PLAYLISTS_SPONSORED, playlist.getString(TAG_FEATURED_PLAYLISTS_SPONSORED));
                        featuredPlaylistMap.put(TAG_FEATURED_PLAYLISTS_PERMA_URL, playlist.getString(TAG_FEATURED_PLAYLISTS_PERMA_URL));
                        featuredPlaylistsData.add(featuredPlaylistMap);
                    }

                    // Parsed last. A failure here still leaves the albums and playlists filled,
                    // but dataReady is 0, so none of them are shown.
                    topChartsJson = homeData.getJSONArray(TAG_TOP_CHARTS);
                    for (int i = 0; i < topChartsJson.length(); i++) {
                        JSONObject chart = topChartsJson.getJSONObject(i);

                        HashMap<String, String> topChartsMap = new HashMap<String, String>();
                        topChartsMap.put(TAG_TOP_CHARTS_LISTID, chart.getString(TAG_TOP_CHARTS_LISTID));
                        topChartsMap.put(TAG_TOP_CHARTS_LISTNAME, chart.getString(TAG_TOP_CHARTS_LISTNAME));
                        topChartsMap.put(TAG_TOP_CHARTS_IMAGE, chart.getString(TAG_TOP_CHARTS_IMAGE));
                        topChartsMap.put(TAG_TOP_CHARTS_WEIGHT, chart.getString(TAG_TOP_CHARTS_WEIGHT));
                        topChartsMap.put(TAG_TOP_CHARTS_PERMA_URL, chart.getString(TAG_TOP_CHARTS_PERMA_URL));
                        topChartsData.add(topChartsMap);
                    }
                }
            } catch (JSONException e) {
                // Marks the load as failed, so onPostExecute shows the error toast instead of
                // rebuilding the lists.
                dataReady = 0;
                e.printStackTrace();
            } catch (Exception e) {
                dataReady = 0;
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on a worker thread. The null it returns is passed to onPostExecute, which ignores
         * it.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            return this.fetchHomeData();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Both visibility changes happen whatever the outcome, so the spinner never stays up
            // after a failed load.
            loadingSpinner.setVisibility(View.GONE);
            songsContainer.setVisibility(View.VISIBLE);
            // onPostExecute already runs on the main thread, so runOnUiThread runs the runnable
            // immediately instead of posting it.
            MainActivity.this.runOnUiThread(new Runnable() {
                public final void run() {
                    // fetchHomeData sets this to 0 when the request or the parse fails, and the
                    // else branch then shows the error toast. Locked like the parse.
                    if (dataReady == 1) synchronized (MainActivity.this) {
                        // drop the models of the previous load, then rebuild each list from
                        // the raw maps of this one
                        newAlbums.clear();
                        featuredPlaylists.clear();
                        topCharts.clear();
                        // Notifying right after the clear tells each adapter its old rows are gone
                        // before any new ones are added.
                        newAlbumsAdapter.notifyDataSetChanged();
                        featuredPlaylistAdapter.notifyDataSetChanged();
                        topChartsAdapter.notifyDataSetChanged();
                        // Models are built in the order of the JSON array, one per map. For
                        // example, five album maps give five NewAlbumsModel objects in positions 0
                        // to 4.
                        for (int i = 0; i < newAlbumsData.size(); i++) {
                            NewAlbumsModel newAlbum = new NewAlbumsModel();

                            newAlbum.query = newAlbumsData.get(i).get(TAG_NEW_ALBUMS_QUERY);
                            newAlbum.text = newAlbumsData.get(i).get(TAG_NEW_ALBUMS_TEXT);
                            newAlbum.year = newAlbumsData.get(i).get(TAG_NEW_ALBUMS_YEAR);
                            newAlbum.image = newAlbumsData.get(i).get(TAG_NEW_ALBUMS_IMAGE);
                            newAlbum.albumId = newAlbumsData.get(i).get(TAG_NEW_ALBUMS_ALBUMID);
                            newAlbum.title = newAlbumsData.get(i).get(TAG_NEW_ALBUMS_TITLE);
                            // weight must be a decimal integer string such as "12". A non-numeric
                            // value throws NumberFormatException here on the main thread, outside
                            // the try in fetchHomeData.
                            newAlbum.weight = Integer.parseInt(newAlbumsData.get(i).get(TAG_NEW_ALBUMS_WEIGHT));

                            newAlbums.add(newAlbum);
                            // notifyDataSetChanged runs after every add, so n entries cause n full
                            // refreshes. The last one leaves the adapter matching the whole list.
                            newAlbumsAdapter.notifyDataSetChanged();
                        }

                        for (int i = 0; i < featuredPlaylistsData.size(); i++) {
                            FeaturesPlaylistModel featuredPlaylistModel = new FeaturesPlaylistModel();

                            // The map keys come from the same constants that fetchHomeData used,
                            // so each field gets the value from its matching JSON key.
                            featuredPlaylistModel.listId = featuredPlaylistsData.get(i).get(TAG_FEATURED_PLAYLISTS_LISTID);
                            featuredPlaylistModel.firstName = featuredPlaylistsData.get(i).get(TAG_FEATURED_PLAYLISTS_FIRSTNAME);
                            featuredPlaylistModel.listName = featuredPlaylistsData.get(i).get(TAG_FEATURED_PLAYLISTS_LISTNAME);
                            featuredPlaylistModel.dataType = featuredPlaylistsData.get(i).get(TAG_FEATURED_PLAYLISTS_DATA_TYPE);
                            featuredPlaylistModel.count = featuredPlaylistsData.get(i).get(TAG_FEATURED_PLAYLISTS_COUNT);
                            featuredPlaylistModel.image = featuredPlaylistsData.get(i).get(TAG_FEATURED_PLAYLISTS_IMAGE);
                            featuredPlaylistModel.sponsored = featuredPlaylistsData.get(i).get(TAG_FEATURED_PLAYLISTS_SPONSORED);
                            featuredPlaylistModel.permaUrl = featuredPlaylistsData.get(i).get(TAG_FEATURED_PLAYLISTS_PERMA_URL);

                            featuredPlaylists.add(featuredPlaylistModel);
                            featuredPlaylistAdapter.notifyDataSetChanged();
                        }

                        for (int i = 0; i < topChartsData.size(); i++) {
                            TopChartsModel topChartsModel = new TopChartsModel();

                            topChartsModel.listId = topChartsData.get(i).get(TAG_TOP_CHARTS_LISTID);
                            topChartsModel.listName = topChartsData.get(i).get(TAG_TOP_CHARTS_LISTNAME);
                            topChartsModel.image = topChartsData.get(i).get(TAG_TOP_CHARTS_IMAGE);
                            // Unlike the album weight, the chart weight is kept as a string and
                            // never parsed.
                            topChartsModel.weight = topChartsData.get(i).get(TAG_TOP_CHARTS_WEIGHT);
                            topChartsModel.permaUrl = topChartsData.get(i).get(TAG_TOP_CHARTS_PERMA_URL);

                            topCharts.add(topChartsModel);
                            topChartsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Shown whenever dataReady is 0, after the spinner has been hidden. The
                        // lists from the previous successful load stay on screen, because this
                        // branch clears nothing.
                        Toast.makeText(context, "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
