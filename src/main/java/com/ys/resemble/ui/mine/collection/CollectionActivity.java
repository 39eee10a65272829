/*
 * A fragment that loads one collection list, chosen by the "resourceType" argument given to
 * newInstance. initData reads that type, stores it in the view model's typePid and loads the
 * collection. initViewObservable then subscribes to CollectionEvent on RxBus and sets canDelete
 * from the event's editing flag. Each resource type listens for one event type: 2 for 0, 1 for 1,
 * 3 for 2 and 4 for 3. Any other type registers no listener. The branch reads the resourceType
 * field that initData sets, so it relies on initData having run first.
 */
package com.ys.resemble.ui.mine.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityCollectionBinding;
import com.ys.resemble.event.CollectionEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import me.goldze.mvvmhabit.base.BaseFragment;

/**
 * 收藏列表里的fragment
 */
public class CollectionActivity  extends BaseFragment<ActivityCollectionBinding, CollectionViewModel> {
    /**
     * Read from the arguments in initData; it is 0 when the argument is missing, and 0 matches
     * none of the listener branches.
     */
    private int resourceType;

    /**
     * Stores the id under "resourceType" so initData can read it back; CollectionListActivity
     * passes 2, 1, 3 and 4.
     */
    public static CollectionActivity newInstance(int resourceId) {
        Bundle args = new Bundle();
        args.putInt("resourceType", resourceId);
        CollectionActivity fragment = new CollectionActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.activity_collection;
    }

    @Override
    public CollectionViewModel initViewModel() {
        return createViewModel();
    }

    public CollectionViewModel createViewModel() {
        return new CollectionViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initData() {
        super.initData();
        resourceType = getArguments().getInt("resourceType", 0);
        // Copies the type into the view model's typePid as well as passing it to
        // loadVideoCollections.
        viewModel.typePid=resourceType;
        viewModel.loadVideoCollections(resourceType);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // The event type each branch accepts equals this fragment's tab position in
        // CollectionListActivity; for example, resourceType 2 is tab 0 and accepts type 0, so
        // events for other tabs are ignored.
        if (resourceType==2){
            //注册RxBus
            Disposable subscription
                    = RxBus.getDefault().toObservable(CollectionEvent.class)
                    .subscribe(new Consumer<CollectionEvent>() {
                        @Override
                        public void accept(CollectionEvent event) throws Exception {
                            if (event.type == 0) {
                                // canDelete is true only when the list has at least one item and
                                // the event's editing flag is set; an empty list keeps it false
                                // even while editing.
                                if (viewModel.items.size()>0&&event.editing.get()){
                                    viewModel.canDelete.set(true);
                                }else {
                                    viewModel.canDelete.set(false);
                                }
                            }
                        }
                    });
            // Registered with addSubscribe, as in each branch.
            addSubscribe(subscription);
        }else  if (resourceType==1){
            //注册RxBus
            Disposable subscription
                    = RxBus.getDefault().toObservable(CollectionEvent.class)
                    .subscribe(new Consumer<CollectionEvent>() {
                        @Override
                        public void accept(CollectionEvent event) throws Exception {
                            if (event.type == 1) {
                                if (viewModel.items.size()>0&&event.editing.get()){
                                    viewModel.canDelete.set(true);
                                }else {
                                    viewModel.canDelete.set(false);
                                }
                            }
                        }
                    });
            addSubscribe(subscription);
        }else if (resourceType==3){//综艺
            //注册RxBus
            Disposable subscription
                    = RxBus.getDefault().toObservable(CollectionEvent.class)
                    .subscribe(new Consumer<CollectionEvent>() {
                        @Override
                        public void accept(CollectionEvent event) throws Exception {
                            if (event.type == 2) {
                                if (viewModel.items.size()>0&&event.editing.get()){
                                    viewModel.canDelete.set(true);
                                }else {
                                    viewModel.canDelete.set(false);
                                }
                            }
                        }
                    });
            addSubscribe(subscription);
        }else if (resourceType==4){ //动漫
            //注册RxBus
            Disposable subscription
                    = RxBus.getDefault().toObservable(CollectionEvent.class)
                    .subscribe(new Consumer<CollectionEvent>() {
                        @Override
                        public void accept(CollectionEvent event) throws Exception {
                            if (event.type == 3) {
                                if (viewModel.items.size()>0&&event.editing.get()){
                                    viewModel.canDelete.set(true);
                                }else {
                                    viewModel.canDelete.set(false);
                                }
                            }
                        }
                    });
            addSubscribe(subscription);
        }

    }
}
