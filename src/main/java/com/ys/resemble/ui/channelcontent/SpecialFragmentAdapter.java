package com.ys.resemble.ui.channelcontent;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** The adapter of the specials list; the layout binds its items and item layout to it. */
public class SpecialFragmentAdapter extends BindingRecyclerViewAdapter<SpecialItemViewModel> {
}
