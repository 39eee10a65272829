/*
 * Holds the data and commands for the share-reward tab. loadShareInfo fetches share info from the
 * repository through retryWhen, scheduler and exception transformers. A successful non-null result
 * goes to showEntry, which hands the entry to the fragment through entryEvent and fills the text
 * fields used by data binding. The type argument decides whether the loading and empty flags are
 * updated: 0 updates them, any other value refreshes silently. The three click commands lead to
 * the share-dialog event, the record activity and a guarded reload.
 */
package com.ys.resemble.ui.sharecontent;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.ExtensionShareEntry;
import com.ys.resemble.ui.mine.share.ExtensionRecordActivity;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.RetryFunction;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class ExtensionShareFragmentViewModel extends BaseViewModel<AppRepository> {
    /**
     * True from construction, so it stays true until a type 0 load succeeds or fails. A response
     * that is not ok leaves it unchanged.
     */
    public ObservableField<Boolean> loading = new ObservableField(true);

    /**
     * Set true when a type 0 load errors or returns an ok response with a null result.
     */
    public ObservableField<Boolean> empty = new ObservableField(false);

    /**
     * Observed by the fragment, which draws the QR code and rule rows from the entry and keeps it
     * for the share dialog.
     */
    public SingleLiveEvent<ExtensionShareEntry> entryEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> showDialogEvent = new SingleLiveEvent<>();

    public ObservableField<String> inviteCode = new ObservableField<>();
    public ObservableField<String> invitedText = new ObservableField<>();
    public ObservableField<String> sharedCountText = new ObservableField<>();
    public ObservableField<String> rewardText = new ObservableField<>();

    public BindingCommand retryClick;
    public BindingCommand recordClick;
    public BindingCommand shareClick;

    public ExtensionShareFragmentViewModel(@NonNull Application application, AppRepository repository) {
        super(application, repository);
        // shareClick fires the dialog event, recordClick opens the record page, and retryClick runs
        // retryLoad.
        shareClick = new BindingCommand<>(() -> {
            showShareDialog();
        });
        recordClick = new BindingCommand<>(() -> {
            openRecordPage();
        });
        retryClick = new BindingCommand<>(() -> {
            retryLoad();
        });
    }

    /**
     * Only posts the event. The fragment checks whether an entry has loaded yet.
     */
    private void showShareDialog() {
        showDialogEvent.call();
    }


    private void openRecordPage() {
        startActivity(ExtensionRecordActivity.class);
    }


    /**
     * Without a network it shows a toast and makes no request. AppUtils.isDoubleClick then drops
     * rapid repeat taps, so a burst of clicks sends only one type 0 load.
     */
    private void retryLoad() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }
        if (!AppUtils.isDoubleClick()) {
            loadShareInfo(0);
        }
    }

    /**
     * Pass 0 for a visible load that manages the loading and empty flags, and any other value for
     * a background refresh that only updates the content.
     */
    public void loadShareInfo(int type) {
        model.getExtensionShareInfo()
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<ExtensionShareEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription through addSubscribe from BaseViewModel.
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ExtensionShareEntry> response) {
                        // A response that is not ok changes nothing, so a type 0 load leaves
                        // loading true in that case.
                        if (response.isOk()) {
                            if (response.getResult() != null) {
                                if (type == 0) {
                                    loading.set(false);
                                    empty.set(false);
                                }
                                showEntry(response.getResult());
                            } else {
                                if (type == 0) {
                                    loading.set(false);
                                    empty.set(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the error gets past retryWhen. A type 0 load then ends
                        // loading and shows the empty state.
                        if (type == 0) {
                            loading.set(false);
                            empty.set(true);
                        }
                    }
                });
    }

    public void showEntry(ExtensionShareEntry entry) {
        entryEvent.setValue(entry);
        invitedText.set("我的邀请码：" + entry.getInvited_by());
        sharedCountText.set("已推广：" + entry.getInvited_count() + "人");
        // Uses float division before truncating. For example, 259200 becomes 3.0f and then 3, and
        // 100000 becomes about 1.16 and then 1.
        rewardText.set("人，送" + (int) (entry.getInvited_reward() / 86400f) + "天免广告");
    }
}
