/*
 * Shows each new album as a row with its title on top and its text field as the second line, as in
 * Monsoon Melodies over Asha Rao.
 */
package com.free.download.jio.savan.music.adapter;

import android.content.Context;

import com.free.download.jio.savan.music.model.NewAlbumsModel;

import java.util.List;

public class NewAlbumsAdapter extends TwoLineAdapter<NewAlbumsModel> {

    public NewAlbumsAdapter(Context context, List<NewAlbumsModel> items) {
        super(context, items);
    }

    @Override
    String title(NewAlbumsModel item) {
        return item.title;
    }

    @Override
    String line(NewAlbumsModel item) {
        return item.text;
    }
}
