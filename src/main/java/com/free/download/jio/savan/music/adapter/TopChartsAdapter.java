/*
 * Shows each top chart as a row with its listName on top and its weight after a # below, so a
 * weight of 2 reads #2.
 */
package com.free.download.jio.savan.music.adapter;

import android.content.Context;

import com.free.download.jio.savan.music.model.TopChartsModel;

import java.util.List;

public class TopChartsAdapter extends TwoLineAdapter<TopChartsModel> {

    public TopChartsAdapter(Context context, List<TopChartsModel> items) {
        super(context, items);
    }

    @Override
    String title(TopChartsModel item) {
        return item.listName;
    }

    @Override
    String line(TopChartsModel item) {
        return "#" + item.weight;
    }
}
