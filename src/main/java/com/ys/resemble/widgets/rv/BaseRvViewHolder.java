package com.ys.resemble.widgets.rv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The view holder of BaseRvAdapter's rows. */
public class BaseRvViewHolder extends RecyclerView.ViewHolder {
    public BaseRvViewHolder(View itemView) {
        super(itemView);
    }
}
