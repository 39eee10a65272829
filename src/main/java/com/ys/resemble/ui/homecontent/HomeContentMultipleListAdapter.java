package com.ys.resemble.ui.homecontent;

import android.app.Activity;
import android.content.Context;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** The module page's rows; the page's layout binds its items and item layout to it. */
public class HomeContentMultipleListAdapter extends BindingRecyclerViewAdapter<HomeContentMultipleItemViewModel> {
    public HomeContentMultipleListAdapter(Context context, Activity activity) {
    }
}
