/*
 * Runs a song search screen: a submitted query is sent by a background task to a URL built from a
 * native key plus the encoded text, and the parsed album entries fill a list whose rows open
 * AlbumActivity. Parsing fills albumItems on the worker thread, then onPostExecute copies it into
 * albums, the list the adapter shows; both steps lock on the activity and rely on fetchState to
 * tell success from failure. A banner and an interstitial ad are set up in onCreate and destroyed
 * in onDestroy. When an interstitial is ready and allowed, opening an album waits until it is
 * dismissed.
 */
package com.free.download.jio.savan.music.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.free.download.jio.savan.music.ContextHelper;
import com.free.download.jio.savan.music.R;
import com.free.download.jio.savan.music.RecyclerItemClickListener;
import com.free.download.jio.savan.music.ServerClient;
import com.free.download.jio.savan.music.adapter.SearchResultsAdapter;
import com.free.download.jio.savan.music.model.NewAlbumsModel;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    /**
     * Filled in onCreate from the native key, Base64-decoded. loadAlbums appends the URL-encoded
     * query text onto it. It is static so the background task can read it.
     */
    public static String searchUrlPrefix;
    /**
     * Key names looked up in each album object of the search response, and used again as keys of
     * the albumItems maps.
     */
    private static final String TAG_NEW_SEARCH_MUSIC = "music";
    private static final String TAG_NEW_SEARCH_ID = "id";
    private static final String TAG_NEW_SEARCH_ALBUMS = "albums";
    private final ServerClient serverClient = new ServerClient();
    private static final String TAG_NEW_ALBUMS_ALBUMID = "albumid";
    /**
     * Raw per-album maps from the last parse, written on the background thread and read on the UI
     * thread under the activity lock.
     */
    ArrayList<HashMap<String, String>> albumItems;
    private static final String TAG_NEW_ALBUMS_WEIGHT = "weight";
    private static final String TAG_NEW_ALBUMS_TITLE = "title";
    private static final String TAG_NEW_ALBUMS_YEAR = "year";
    private static final String TAG_NEW_ALBUMS_IMAGE = "image";
    private static final String TAG_NEW_ALBUMS_TEXT = "text";
    private static final String TAG_NEW_ALBUMS_ARTIST = "Artist";
    private static final String TAG_NEW_ALBUMS_QUERY = "query";
    private static ContextHelper contextHelper;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_NEW_ALBUMS = "new_albums";
    private JSONArray albumsArray = null;
    private SearchView searchView;
    /**
     * Set to 1 at the start of each parse and back to 0 on any failure; onPostExecute reads it to
     * choose between the result list and an error toast.
     */
    int fetchState = 0;
    SearchResultsAdapter albumsAdapter;
    private RecyclerView albumsRecyclerView;
    /**
     * Backing list shared with albumsAdapter; rows are built from it and a click position indexes
     * it directly.
     */
    List<NewAlbumsModel> albums = new ArrayList<>();
    Context context;
    private LinearLayout albumsLayout;
   private SpinKitView loadingSpinner;
    private String query ="";
    private Toolbar toolbar;
    /**
     * Static, so it is shared by every SearchActivity instance; each onCreate destroys the current
     * one before making a new one.
     */
    public static InterstitialAd interstitialAd;
   AdView bannerAdView;
    LinearLayout bannerContainer;

    static {
        // Runs once when the class loads, so the native method below is bound before onCreate
        // calls it.
        System.loadLibrary("keys");
    }

    /**
     * Implemented in the native library; its result is Base64 text that onCreate decodes into
     * searchUrlPrefix.
     */
    public native String getNativeKey3();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // android.util.Base64 exists only from API 8 (FROYO) on, so the decode is guarded by this
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            String url = getNativeKey3();
            byte[] valueDecoded = Base64.decode(url, Base64.DEFAULT);
            searchUrlPrefix = new String(valueDecoded);
        }
        AudienceNetworkAds.initialize(this);
        //toolbar set
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().show();
        context = getApplicationContext();
        contextHelper = new ContextHelper(context);
        loadingSpinner=findViewById(R.id.loading_spinner);
        albumsLayout =findViewById(R.id.AlbumsLayout);
        searchView = findViewById(R.id.search_view);
        searchView.setActivated(true);
        searchView.setQueryHint("Enter song name for search");
        // Expands the view and shows its text field at once, then drops focus from the field.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts no request; a search runs only on submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Stores the submitted text in the field that loadAlbums reads on the worker
                // thread.
                SearchActivity.this.query=query;
                new AlbumSearchTask().execute();
                return false;
            }
        });
        albumItems = new ArrayList<HashMap<String, String>>();
        albumsRecyclerView=findViewById(R.id.AlbumsRecyclerView);
        // The adapter is given the albums list itself, so clearing or adding to albums followed by
        // notifyDataSetChanged updates the rows.
        albumsAdapter = new SearchResultsAdapter(getApplicationContext(),albums);
        albumsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        albumsRecyclerView.setLayoutManager(layoutManager);
        albumsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        albumsRecyclerView.setAdapter(albumsAdapter);
        albumsRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), albumsRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The album id read here is the id field of the response entry, copied
                        // into albumId in onPostExecute.
                        NewAlbumsModel album = albums.get(position);
                        Intent intent = new Intent(context,AlbumActivity.class);
                        intent.putExtra("albumid",album.albumId);
                        // The ad is shown only if it has loaded, has not been invalidated and
                        // MainActivity.shouldShowAd() allows it; in every other case AlbumActivity
                        // opens at once.
                        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                            if(MainActivity.shouldShowAd()) {
                                interstitialAd.show();
                                // This listener replaces the one set in onCreate, so after this
                                // click the dismiss handler both reloads the ad and starts the
                                // album screen.
                                interstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }
                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Loads the next interstitial before navigating, so a
                                        // later click can show one again.
                                        interstitialAd.loadAd();
                                        startActivity(intent);

                                    }
                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }
                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        if (ad == interstitialAd) {
                                            System.out.println("Morgan_interstrialAd loaded. Click show to present!");
                                        }
                                    }
                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }
                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }
                                });
                            }else {
                                startActivity(intent);
                            }
                        }
                        else {
                            startActivity(intent);
                        }
                    }
                })
        );
        // All ad setup sits in one try block, so an ad failure is only printed and the search list
        // keeps working.
        try {
            // Releases any banner still held before a new one is made.
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView=null;
            }
            bannerContainer = findViewById(R.id.banner_container);
            bannerAdView = new AdView(SearchActivity.this, getResources().getString(R.string.fb_ad_unit_id_bannermains), AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(bannerAdView);
            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (ad == bannerAdView) {
                        System.out.println("Morgan_bannermain_Ad failed to load: " + adError.getErrorMessage());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The banner container becomes visible only after an ad has loaded.
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            bannerAdView.setAdListener(adListener);
            bannerAdView.loadAd();
            // Because the field is static, an interstitial left from an earlier instance is
            // destroyed here before being replaced.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
            interstitialAd = new InterstitialAd(SearchActivity.this, getResources().getString(R.string.fb_ad_unit_id_interstitialmains));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Reloads after each dismissal, so a fresh ad can be ready for the next album
                    // click.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    if (ad == interstitialAd) {
                        System.out.println("Morgan_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    System.out.println("Morgan_interstrial_onLoggingImpression");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (ad == interstitialAd) {
                        System.out.println("Morgan_interstrialAd loaded. Click show to present!");
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

            });
            // Starts loading the first interstitial; the album click checks isAdLoaded before
            // showing it.
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        // Releases both ads; the static interstitial is also set to null, so later clicks skip the
        // ad until onCreate makes a new one.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView=null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }
    /**
     * A raw AsyncTask: onPreExecute shows the spinner on the UI thread, doInBackground does the
     * network call and parse, and onPostExecute reads the shared fields, since the null result
     * carries nothing.
     */
    final class AlbumSearchTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadAlbums();
        }

        @Override
        protected void onPostExecute(Object objects) {
           loadingSpinner.setVisibility(View.GONE);
            albumsLayout.setVisibility(View.VISIBLE);
            // onPostExecute already runs on the UI thread, so runOnUiThread runs this block
            // immediately.
            runOnUiThread(new Runnable() {
                public void run() {
                    // fetchState is 1 only once a request has returned and parsed. Otherwise the
                    // toast is shown instead of results. Locked, as a later search's task may be
                    // filling albumItems.
                    if (fetchState == 1) synchronized (SearchActivity.this) {
                        // drop the results of the previous search
                        albums.clear();
                        // Tells the adapter about the cleared list before new rows are added; with
                        // an empty result the list stays empty.
                        albumsAdapter.notifyDataSetChanged();
                        // Builds one row per parsed map; for two entries in albums.data, albums
                        // ends with two models in the same order.
                        for (int k = 0; k < albumItems.size(); k++) {
                            NewAlbumsModel newmodel = new NewAlbumsModel();
                            newmodel.albumId = albumItems.get(k).get(TAG_NEW_SEARCH_ID);
                            // Title and music text come with HTML-escaped quotes. For example, Say
                            // &quot;Hi&quot; becomes Say 'Hi'.
                            newmodel.title = albumItems.get(k).get(TAG_NEW_ALBUMS_TITLE).replaceAll("&quot;", "'");
                            // The image string is copied as given, with no unescaping.
                            newmodel.image = albumItems.get(k).get(TAG_NEW_ALBUMS_IMAGE);
                            newmodel.music = albumItems.get(k).get(TAG_NEW_SEARCH_MUSIC).replaceAll("&quot;", "'");
                            albums.add(newmodel);
                            albumsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong. Try again!", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            });
        }

        /**
         * Posts to searchUrlPrefix + query with no form parameters and always returns null.
         * Results go only into albumItems. Each entry of albums.data must carry id, title, image
         * and music strings. A failed request or a missing key sets fetchState back to 0.
         */
        private String loadAlbums() {

            HashMap<String, String> params = new HashMap<String, String>();
            // Uri.encode percent-encodes the query, so "tum hi ho" is appended as "tum%20hi%20ho".
            String url = searchUrlPrefix + Uri.encode(query);
            // Sent as a POST with an empty parameter map; everything the server needs is in the
            // URL.
            JSONObject loadedSection = serverClient.makeHttpRequest(url,
                    "POST", params);

            try {
                // Set before parsing. A null response ends in the catch below, which sets it back.
                fetchState = 1;
                // Takes the same lock as the UI copy in onPostExecute, so albumItems is not read
                // while it is being cleared and refilled.
                if (fetchState == 1) synchronized (SearchActivity.this) {
                    albumItems.clear();
                    // Expects the response shape {"albums": {"data": [ ... ]}}; a missing level
                    // throws JSONException, which sets fetchState to 0.
                    albumsArray = loadedSection.getJSONObject(TAG_NEW_SEARCH_ALBUMS).getJSONArray("data");
                    for (int i = 0; i < albumsArray.length(); i++) {
                        JSONObject albumObj = albumsArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        // getString throws if a key is absent, so one incomplete entry fails the
                        // whole parse and nothing is shown, even though earlier entries stay in
                        // albumItems.
                        map.put(TAG_NEW_SEARCH_ID, albumObj.getString(TAG_NEW_SEARCH_ID));
                        map.put(TAG_NEW_ALBUMS_TITLE, albumObj.getString(TAG_NEW_ALBUMS_TITLE));
                        map.put(TAG_NEW_ALBUMS_IMAGE, albumObj.getString(TAG_NEW_ALBUMS_IMAGE));
                        map.put(TAG_NEW_SEARCH_MUSIC, albumObj.getString(TAG_NEW_SEARCH_MUSIC));
                        albumItems.add(map);
                    }
                }
            } catch (JSONException e) {
                fetchState = 0;
                e.printStackTrace();
            } catch (Exception e) {
                fetchState = 0;
                e.printStackTrace();
            }
            return null;
        }

    }
}
