/*
 * Binds a list of any model type to rows of the item_two_line layout. Subclasses say which text of
 * an item goes in the title and which goes in the second line. The adapter keeps the caller's own
 * list, so the caller changes the rows by editing that list and notifying the adapter.
 */
package com.free.download.jio.savan.music.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.download.jio.savan.music.R;

import java.util.List;

/**
 * Shows each item of a list as a row with its title and one more line.
 */
abstract class TwoLineAdapter<T> extends RecyclerView.Adapter<TwoLineAdapter.RowHolder> {
    private final Context context;
    private final List<T> items;

    TwoLineAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract String title(T item);

    abstract String line(T item);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. viewType is ignored
        // because every row uses the same layout.
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_two_line, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.title.setText(title(items.get(position)));
        holder.line.setText(line(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView line;

        RowHolder(View row) {
            super(row);
            title = row.findViewById(R.id.item_title);
            line = row.findViewById(R.id.item_line);
        }
    }
}
