/*
 * Shows each featured playlist as a row with its listName as the title and its firstName as the
 * second line, for example Weekend Hits over Editors.
 */
package com.free.download.jio.savan.music.adapter;

import android.content.Context;

import com.free.download.jio.savan.music.model.FeaturesPlaylistModel;

import java.util.List;

public class FeaturedPlaylistAdapter extends TwoLineAdapter<FeaturesPlaylistModel> {

    public FeaturedPlaylistAdapter(Context context, List<FeaturesPlaylistModel> items) {
        super(context, items);
    }

    @Override
    String title(FeaturesPlaylistModel item) {
        return item.listName;
    }

    @Override
    String line(FeaturesPlaylistModel item) {
        return item.firstName;
    }
}
