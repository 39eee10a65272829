/*
 * Binds the video search screen to a SearchContentVideoViewModel. setVariable ties the box to
 * keyword and copies actionText into the action label. It registers one shared visibility rule on
 * four fields, so the live-result list, the result tabs and the history block are recomputed
 * together. A change of results replaces the adapter on rvSuggest, and the action and
 * clear-history labels run their commands.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ys.resemble.R;
import com.ys.resemble.ui.homecontent.videosearch.SearchContentVideoViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/**
 * Binding of layout activity_search_video, as the data-binding compiler writes it. The box is
 * two-way bound to the keyword; the live results show while a keyword is typed, the history when
 * nothing is typed and no results are shown, the result tabs once a search ran.
 */
public class ActivitySearchVideoBinding extends ViewDataBinding {
    public final EditText searchEditText;
    public final TextView tvAction;
    public final LinearLayout llHistory;
    public final TextView tvClearHistory;
    public final LinearLayout historyLayout;
    public final RecyclerView rvSuggest;
    public final LinearLayout llResults;
    public final FrameLayout adContainer;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public ActivitySearchVideoBinding(View root) {
        super(null, root, 0);
        searchEditText = root.findViewById(R.id.searchEditText);
        tvAction = root.findViewById(R.id.tvAction);
        llHistory = root.findViewById(R.id.llHistory);
        tvClearHistory = root.findViewById(R.id.tvClearHistory);
        historyLayout = root.findViewById(R.id.historyLayout);
        rvSuggest = root.findViewById(R.id.rvSuggest);
        llResults = root.findViewById(R.id.llResults);
        adContainer = root.findViewById(R.id.adContainer);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        unbind();
        SearchContentVideoViewModel vm = (SearchContentVideoViewModel) value;
        // value must be a non-null SearchContentVideoViewModel; there is no null check, so a null
        // value fails at this first field access.
        bindText(searchEditText, vm.keyword);
        observe(vm.actionText, () -> tvAction.setText(vm.actionText.get()));
        Runnable states = () -> {
            // typing needs searchPending TRUE and a keyword that is not blank after trim; for
            // example, pending with "  " gives false, while pending with "cat" gives true.
            boolean typing = Boolean.TRUE.equals(vm.searchPending.get()) && !String.valueOf(vm.keyword.get()).trim().isEmpty();
            boolean shown = Boolean.TRUE.equals(vm.isCancelMode.get());
            rvSuggest.setVisibility(typing ? View.VISIBLE : View.GONE);
            // Typing takes precedence over results, and both take precedence over history. With
            // "cat" typed while results are shown, rvSuggest is visible and llResults hidden.
            // Clearing the box with isCancelMode TRUE shows llResults; with isCancelMode FALSE and
            // hasHistory TRUE, only llHistory shows.
            llResults.setVisibility(shown && !typing ? View.VISIBLE : View.GONE);
            llHistory.setVisibility(Boolean.TRUE.equals(vm.hasHistory.get()) && !typing && !shown ? View.VISIBLE : View.GONE);
        };
        // Registering the same runnable on all four fields means a change to any one of them
        // recomputes all three visibilities together.
        for (Observable field : new Observable[]{vm.searchPending, vm.keyword, vm.isCancelMode, vm.hasHistory}) {
            observe(field, states);
        }
        // The adapter is set again each time results changes, not once at bind time.
        observe(vm.results, () -> BindingRecyclerViewAdapters.setAdapter(rvSuggest, vm.resultBinding, vm.results, null, null, null, null));
        tvAction.setOnClickListener(v -> vm.actionCommand.execute());
        tvClearHistory.setOnClickListener(v -> vm.clearCommand.execute());
        return true;
    }
}
