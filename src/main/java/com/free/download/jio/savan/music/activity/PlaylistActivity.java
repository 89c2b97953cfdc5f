/*
 * Reuses all of AlbumActivity's loading and display and changes only the address: a different
 * native key, and the listid extra instead of albumid.
 */
package com.free.download.jio.savan.music.activity;

import android.util.Base64;

/**
 * Lists the songs of the featured playlist or top chart whose listid it was given, as
 * AlbumActivity does for an album.
 */
public class PlaylistActivity extends AlbumActivity {

    public native String getNativeKey5();

    @Override
    String songsUrl() {
        return new String(Base64.decode(getNativeKey5(), Base64.DEFAULT)) + getIntent().getStringExtra("listid");
    }
}
