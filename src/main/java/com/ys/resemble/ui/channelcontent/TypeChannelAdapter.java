package com.ys.resemble.ui.channelcontent;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/** The adapter of a channel screen's type row; the layout binds its items and item layout to it. */
public class TypeChannelAdapter extends BindingRecyclerViewAdapter<FilterOptionItemViewModel> {
}
