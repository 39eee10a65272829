/*
 * Loads a list of head-image URLs from AppRepository and exposes it as item view models for a
 * data-bound list. showEmpty switches to the empty view on an error, an empty result or a response
 * that is not ok. loadHeadImages shows a dialog, subscribes to the transformed Single and hands
 * the result to handleHeadResponse, which rebuilds items. The reload command only fires
 * reloadEvent and leaves the reload itself to the observing activity. The save command posts the
 * URL of a selected item through RxBus and closes the page.
 */
package com.ys.resemble.ui.mine;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.event.SelectedHeadEvent;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class UpdateHeadViewModel extends ToolbarViewModel<AppRepository> {
    /**
     * Starts false, so the empty view stays hidden until a load fails or returns nothing.
     */
    public ObservableField<Boolean> showEmpty = new ObservableField<>(false);
    public SingleLiveEvent<Void> reloadEvent = new SingleLiveEvent<>();
    public ObservableList<UpdateHeadItemViewModel> items = new ObservableArrayList<>();
    /**
     * Every item, whatever its position, binds variable 12 to the item_update_head layout.
     */
    public ItemBinding<UpdateHeadItemViewModel> itemBinding = ItemBinding.of((itemBinding, position, item) -> {
        itemBinding.set(12, R.layout.item_update_head);
    });
    //保存命令
    public BindingCommand saveCommand = new BindingCommand(() -> saveSelected());
    //重新加载
    public BindingCommand reloadCommand = new BindingCommand(() -> fireReloadEvent());

    public UpdateHeadViewModel(Application application, AppRepository repository) {
        super(application, repository);
        titleText.set("修改头像");
    }

    private void fireReloadEvent() {
        reloadEvent.call();
    }

    private void saveSelected() {
        // Each selected item posts its url and calls finish(); with none selected, nothing is
        // posted and the page stays open.
        for (UpdateHeadItemViewModel itemViewModel : items) {
            if (itemViewModel.selected.get()) {
                RxBus.getDefault().post(new SelectedHeadEvent(itemViewModel.url));
                finish();
            }
        }
    }

    public void loadHeadImages(String headUrl) {
        // The dialog is shown before the request. Both the error path and every result hide
        // it again.
        showDialog();
        model.getHeadImageInfo()
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to addSubscribe as soon as it starts.
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleHeadResponse((BaseResponse<List<String>>) o, headUrl);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //隐藏加载动画
                        dismissDialog();
                        //显示空界面
                        showEmpty.set(true);
                    }
                });


    }

    /**
     * Rebuilds items from the URL list. Each item gets the same headUrl, and a null or empty
     * result, or a response that is not ok, shows the empty view.
     */
    private void handleHeadResponse(BaseResponse<List<String>> response, String headUrl) {
        if (response.isOk()) {
            if (response.getResult() != null && response.getResult().size() > 0) {
                //隐藏加载动画
                dismissDialog();
                // Clearing first means a reload replaces the list instead of appending to it; for
                // example, two loads of 5 URLs leave 5 items, not 10.
                items.clear();
                showEmpty.set(false);
                for (int i = 0; i < response.getResult().size(); i++) {
                    items.add(new UpdateHeadItemViewModel(UpdateHeadViewModel.this, response.getResult().get(i), headUrl));
                }
            } else {
                //隐藏加载动画
                dismissDialog();
                //显示空界面
                showEmpty.set(true);
            }
        } else {
            dismissDialog();
            showEmpty.set(true);
        }
    }
}
