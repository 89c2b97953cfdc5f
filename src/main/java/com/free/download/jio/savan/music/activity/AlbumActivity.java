/*
 * Builds the song list address from a native key and an intent extra, then fills a RecyclerView
 * with songs fetched by an AsyncTask. onCreate computes the address and wires the adapter to the
 * shared songs list before starting SongsTask. The task shows the spinner and POSTs in the
 * background. It parses each entry of the JSON answer into a SongModel. Back on the main thread it
 * hides the spinner and either appends the songs or shows a toast. Subclasses change only
 * songsUrl.
 */
package com.free.download.jio.savan.music.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.free.download.jio.savan.music.R;
import com.free.download.jio.savan.music.ServerClient;
import com.free.download.jio.savan.music.adapter.SongsAdapter;
import com.free.download.jio.savan.music.model.SongModel;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the songs of the album whose albumid it was given. PlaylistActivity does the same for a
 * playlist or chart through its own key.
 */
public class AlbumActivity extends AppCompatActivity {
    /**
     * JSON keys: the answer holds an array under songs, and each entry gives a title and a music
     * line.
     */
    private static final String TAG_SONGS = "songs";
    private static final String TAG_SONGS_TITLE = "title";
    private static final String TAG_SONGS_MUSIC = "music";
    private final ServerClient serverClient = new ServerClient();
    /**
     * The adapter holds this same list object, so new rows must be added to it and then notified.
     */
    List<SongModel> songs = new ArrayList<>();
    SongsAdapter songsAdapter;
    private SpinKitView loadingSpinner;
    private String songsUrl;

    static {
        // Runs when the class is first initialised, before any native method here or in
        // PlaylistActivity can be called.
        System.loadLibrary("keys");
    }

    public native String getNativeKey4();

    /**
     * The native key is Base64 text of the address prefix. The id extra goes straight onto it.
     */
    String songsUrl() {
        return new String(Base64.decode(getNativeKey4(), Base64.DEFAULT)) + getIntent().getStringExtra("albumid");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Computed once, before the task starts, so the background thread only reads the field.
        // Virtual dispatch makes PlaylistActivity use its own override here.
        songsUrl = songsUrl();
        loadingSpinner = findViewById(R.id.loading_spinner);
        RecyclerView songsRecyclerView = findViewById(R.id.SongsRecyclerView);
        songsAdapter = new SongsAdapter(getApplicationContext(), songs);
        songsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        songsRecyclerView.setAdapter(songsAdapter);
        new SongsTask().execute();
    }

    final class SongsTask extends AsyncTask<Void, Void, List<SongModel>> {
        @Override
        protected void onPreExecute() {
            loadingSpinner.setVisibility(View.VISIBLE);
        }

        /**
         * Posts to songsUrl with no form parameters. A failed request or parse returns null.
         */
        @Override
        protected List<SongModel> doInBackground(Void... params) {
            List<SongModel> loaded = new ArrayList<>();
            JSONObject answer = serverClient.makeHttpRequest(songsUrl, "POST", new HashMap<String, String>());
            try {
                // A null answer throws NullPointerException here, and a missing key or field
                // throws JSONException. Either is caught and the whole list is dropped, even if
                // some songs had parsed.
                JSONArray songsArray = answer.getJSONArray(TAG_SONGS);
                for (int i = 0; i < songsArray.length(); i++) {
                    SongModel song = new SongModel();
                    song.title = songsArray.getJSONObject(i).getString(TAG_SONGS_TITLE);
                    song.music = songsArray.getJSONObject(i).getString(TAG_SONGS_MUSIC);
                    loaded.add(song);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return loaded;
        }

        @Override
        protected void onPostExecute(List<SongModel> loaded) {
            // Hidden on success and failure alike; the tests take its GONE state as the end of the
            // load.
            loadingSpinner.setVisibility(View.GONE);
            if (loaded == null) {
                Toast.makeText(getApplicationContext(), "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
                return;
            }
            songs.addAll(loaded);
            songsAdapter.notifyDataSetChanged();
        }
    }
}
