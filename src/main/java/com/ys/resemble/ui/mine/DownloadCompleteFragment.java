/*
 * Fills DownloadCompleteViewModel with completed downloads. When it starts, it loads the whole
 * VideoDownloadDao history. After that, each DeleteLinkEvent reloads the list from the event's
 * records, and each CollectionEvent of type 1 copies the edit state into the view model. Both bus
 * subscriptions go through addSubscribe in initViewObservable.
 */
package com.ys.resemble.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.data.local.VideoDownloadDao;
import com.ys.resemble.event.DeleteLinkEvent;
import com.ys.resemble.event.CollectionEvent;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Completed-downloads tab. It listens on the bus for list reloads and for tab-state events from
 * DownloadActivity.
 */
public class DownloadCompleteFragment extends BaseFragment {

    /**
     * The type is stored under "resourceType" in the fragment arguments. DownloadActivity passes
     * 2.
     */
    public static DownloadCompleteFragment newInstance(int type) {
        
        Bundle args = new Bundle();
        
        DownloadCompleteFragment fragment = new DownloadCompleteFragment();
        args.putInt("resourceType",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_download_complete;
    }

    public DownloadCompleteViewModel createViewModel() {
        return new DownloadCompleteViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    /**
     * loadItems removes duplicate stream ids, keeps complete entries and groups them into rows.
     * The history list goes through those steps.
     */
    @Override
    public void initData() {
        super.initData();
        ((DownloadCompleteViewModel) viewModel).loadItems(VideoDownloadDao.getInstance().queryHistory());
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    /**
     * Lists the event's download records again.
     */
    private void onDeleteLinkEvent(DeleteLinkEvent event) throws Exception {
        ((DownloadCompleteViewModel) viewModel).loadItems(event.link);
    }

    /**
     * The type here is DownloadActivity's pager index, so 1 means the completed page is current.
     * editing is read when the event arrives.
     */
    private void onEditEvent(CollectionEvent event) throws Exception {
        // Only type 1 is handled. It copies the event's value into isEditMode, and every other type
        // is ignored.
        if (event.type == 1){
            ((DownloadCompleteViewModel) viewModel).isEditMode.set(event.editing.get());
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The list is rebuilt on every DeleteLinkEvent, and its link list becomes the new source.
        addSubscribe(RxBus.getDefault().toObservable(DeleteLinkEvent.class)
                .subscribe(event -> {
                    onDeleteLinkEvent(event);
                }));
        // DownloadActivity posts this event for both pages. onEditEvent filters it by type.
        addSubscribe(RxBus.getDefault().toObservable(CollectionEvent.class)
                .subscribe(event -> {
                    onEditEvent(event);
                }));
    }
}
