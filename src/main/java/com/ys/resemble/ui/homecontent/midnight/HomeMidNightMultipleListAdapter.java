package com.ys.resemble.ui.homecontent.midnight;

import android.content.Context;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** The midnight page's rows; the page's layout binds its items and item layouts to it. */
public class HomeMidNightMultipleListAdapter extends BindingRecyclerViewAdapter<MultiItemViewModel> {
    public HomeMidNightMultipleListAdapter(Context context) {
    }
}
