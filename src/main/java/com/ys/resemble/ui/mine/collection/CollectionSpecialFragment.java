/*
 * Shows the topic collection list in a fragment backed by a CollectionSpecialViewModel. A
 * CollectionEvent posted on RxBus can switch that list into delete mode. newInstance stores the
 * given type in the arguments under "resourceType". initViewModel builds the view model, initData
 * starts the list request, and initViewObservable subscribes to the bus. The fragment reads and
 * writes the view model's items and canDelete directly.
 */
package com.ys.resemble.ui.mine.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.event.CollectionEvent;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;

public class CollectionSpecialFragment extends BaseFragment {
    public static CollectionSpecialFragment newInstance(int type) {
        CollectionSpecialFragment fragment = new CollectionSpecialFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("resourceType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // The list request starts only after the base class has finished its own initData work.
        super.initData();
        ((CollectionSpecialViewModel) viewModel).loadSpecialCollections();
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.activity_collection_special;
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    /**
     * The view model is built from the application singleton and the shared repository from
     * RepositoryProvider.
     */
    public CollectionSpecialViewModel createViewModel() {
        return new CollectionSpecialViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Every CollectionEvent posted on the bus reaches onEditEvent for as long as this
        // subscription lives.
        addSubscribe(RxBus.getDefault().toObservable(CollectionEvent.class)
                .subscribe(event -> onEditEvent(event)));
    }

    private void onEditEvent(CollectionEvent event) throws Exception {
        // Only events whose type is 4 are handled; all others are ignored. canDelete becomes true
        // only when the list has at least one row and the event's editing flag is on. For example,
        // an empty list with editing on still sets canDelete to false.
        if (event.type == 4) {
            if (((CollectionSpecialViewModel) viewModel).items.size() > 0 && event.editing.get()) {
                ((CollectionSpecialViewModel) viewModel).canDelete.set(true);
            } else {
                ((CollectionSpecialViewModel) viewModel).canDelete.set(false);
            }
        }
    }
}
