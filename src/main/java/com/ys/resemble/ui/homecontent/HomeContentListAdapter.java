package com.ys.resemble.ui.homecontent;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class HomeContentListAdapter extends BindingRecyclerViewAdapter<HomeContentListViewModel>  {

    private View headerView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewDataBinding binding) {
        return super.onCreateViewHolder(binding);
    }

    /**
     * Type 0 marks the header row, which exists only when headerView is set and then always sits
     * at position 0. Every other row keeps the base type, its layout id, which the base adapter
     * inflates.
     */
    @Override
    public int getItemViewType(int position) {
        if(headerView == null){
            return super.getItemViewType(position);
        }else{
            if (position == 0) return 0;
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        int type = getItemViewType(position);
        if(type == 0){

        }
    }

}
