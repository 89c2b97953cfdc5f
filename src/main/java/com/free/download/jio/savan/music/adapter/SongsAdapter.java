/*
 * Shows each song as a row with its title on top and its music line below, as AlbumActivity's task
 * parsed them.
 */
package com.free.download.jio.savan.music.adapter;

import android.content.Context;

import com.free.download.jio.savan.music.model.SongModel;

import java.util.List;

public class SongsAdapter extends TwoLineAdapter<SongModel> {

    public SongsAdapter(Context context, List<SongModel> items) {
        super(context, items);
    }

    @Override
    String title(SongModel item) {
        return item.title;
    }

    @Override
    String line(SongModel item) {
        return item.music;
    }
}
