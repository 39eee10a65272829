/*
 * Keeps the items and the context of the RecyclerView it is attached to. onBindViewHolder casts
 * each holder to BaseRvViewHolder and passes it, with the item and position, to bindData;
 * subclasses write bindData and onCreateViewHolder.
 */
package com.ys.resemble.widgets.rv;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** An adapter over a list of items that subclasses fill: they make the holders and bind each item. */
public abstract class BaseRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<Object> items = new ArrayList<>();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // context stays null until the adapter is attached, so it cannot be used earlier, such as
        // in a constructor.
        context = recyclerView.getContext();
    }

    @NonNull
    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder from onCreateViewHolder must be a BaseRvViewHolder, or this cast throws
        // ClassCastException.
        bindData((BaseRvViewHolder) holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract void bindData(BaseRvViewHolder holder, Object item, int position);
}
