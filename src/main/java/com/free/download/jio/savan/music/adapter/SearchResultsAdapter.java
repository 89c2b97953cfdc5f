/*
 * Shows each album found by search as a row with its title on top and its music field, not text,
 * as the second line.
 */
package com.free.download.jio.savan.music.adapter;

import android.content.Context;

import com.free.download.jio.savan.music.model.NewAlbumsModel;

import java.util.List;

public class SearchResultsAdapter extends TwoLineAdapter<NewAlbumsModel> {

    public SearchResultsAdapter(Context context, List<NewAlbumsModel> items) {
        super(context, items);
    }

    @Override
    String title(NewAlbumsModel item) {
        return item.title;
    }

    @Override
    String line(NewAlbumsModel item) {
        return item.music;
    }
}
