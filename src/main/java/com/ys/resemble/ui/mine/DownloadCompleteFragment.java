package com.ys.resemble.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormelor.sdk.library.gx;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.event.DeleteLinkEvent;
import com.ys.resemble.event.CollectionEvent;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Completed-downloads tab. It listens on the bus for link deletions and for tab-state events from
 * DownloadActivity.
 */
public class DownloadCompleteFragment extends BaseFragment {

    public static DownloadCompleteFragment newInstance(int type) {
        
        Bundle args = new Bundle();
        
        DownloadCompleteFragment fragment = new DownloadCompleteFragment();
        // DownloadActivity creates this fragment with type 2.
        args.putInt("resourceType",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int O000000o() {
        return 12;
    }

    @Override
    public int O000000o(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_download_complete;
    }

    public DownloadCompleteViewModel initViewModel() {
        DownloadCompleteViewModel viewModel = new DownloadCompleteViewModel(AppApplication.getInstance(), RepositoryProvider.getInstance());
        return viewModel;
    }

    @Override
    public void O00000o0() {
        super.O00000o0();
    }

    @Override
    public BaseViewModel O00000oO() {
        return initViewModel();
    }

    /**
     * Passes the event's link straight to the view model's delete request.
     */
    private void onDeleteLinkEvent(DeleteLinkEvent event) throws Exception {
        ((DownloadCompleteViewModel) O00000oo).requestDeleteLink(event.link);
    }

    private void onTabChangeEvent(CollectionEvent event) throws Exception {
        // Only type 1 is handled. It copies the event's value into hasItems, and every other type
        // is ignored.
        if (event.type == 1){
            ((DownloadCompleteViewModel) O00000oo).hasItems.set(event.value.get());
        }
    }

    @Override
    public void h_() {
        super.h_();
        // Both bus subscriptions are made here. Their handlers declare Exception, which the
        // subscribe lambdas let through.
        O000000o(gx.O000000o().O000000o(DeleteLinkEvent.class)
                .subscribe(event -> {
                    onDeleteLinkEvent(event);
                }));
        O000000o(gx.O000000o().O000000o(CollectionEvent.class)
                .subscribe(event -> {
                    onTabChangeEvent(event);
                }));
    }
}
