/*
 * Backs the main screen with bindable state and one-shot events. The constructor reads the watch
 * history once and decides whether to show a resume banner for the first entry in that history.
 * The banner's commands then hide the banner or open that entry's video screen. Each of the three
 * network calls follows the same shape. The repository request passes through the RxUtils
 * scheduler and exception transformers, and its subscription goes to addSubscribe. Only an ok
 * response reaches the UI, as an event value or a toast, or else a flag is stored.
 */
package com.ys.resemble.ui;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.data.local.VideoLookHistoryDao;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.UrgeMoreEntry;
import com.ys.resemble.entity.VideoFreeEntry;
import com.ys.resemble.entity.table.VideoLookHistoryEntry;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.ui.smallvideo.SmallVideoListActivity;
import com.ys.resemble.util.AdStatReporter;
import com.ys.resemble.util.ClipboardUtils;
import com.ys.resemble.util.TimeUtil;
import com.ys.resemble.util.AppPrefs;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class MainViewModel extends BaseViewModel<AppRepository> {

    /**
     * Set by the constructor only when the banner is shown; otherwise it stays empty.
     */
    public ObservableField<String> lastWatchText = new ObservableField<>("");
    /**
     * True only when the history has a first entry with more than 1000 left between its duration
     * and its content position; historyCloseCommand clears it.
     */
    public ObservableField<Boolean> hasHistory = new ObservableField<>(false);
    public ObservableField<Boolean> isTipVisible = new ObservableField<>(false);
    public SingleLiveEvent<RecommandVideosEntity> recommendVideosEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<VideoFreeEntry> freeVideoEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> closeEvent = new SingleLiveEvent<>();
    /**
     * hideTipCommand clears this field.
     */
    public ObservableField<Boolean> tipVisible = new ObservableField<>(false);
    public ObservableField<String> subtitle = new ObservableField<>("");
    public ObservableField<String> toastText = new ObservableField<>("");
    public SingleLiveEvent<String> toastEvent = new SingleLiveEvent<>();

    public BindingCommand historyCloseCommand;
    public BindingCommand openHistoryCommand;
    public BindingCommand hideTipCommand;
    public BindingCommand toastCommand;

    public ArrayList<VideoLookHistoryEntry> historyList;

    /**
     * First history entry, kept for openLastVideo; it stays null when the history list is empty.
     */
    private VideoLookHistoryEntry lastHistory;

    public MainViewModel(Application application, AppRepository repository) {
        super(application, repository);
        historyCloseCommand = new BindingCommand(this::hideHistory);
        openHistoryCommand = new BindingCommand(this::openLastVideo);
        hideTipCommand = new BindingCommand(this::hideTip);
        toastCommand = new BindingCommand(this::showToast);
        // History is read only once here, so entries added later do not change the banner until a
        // new view model is built.
        historyList = VideoLookHistoryDao.getInstance().queryHistory();
        if (historyList.size() > 0) {
            hasHistory.set(true);
            lastHistory = historyList.get(0);
            // Example: duration 60000 and position 59500 leave 500, so there is no banner;
            // position 30000 leaves 30000, so the banner shows the name and the formatted
            // position.
            if (lastHistory.getDuration() - lastHistory.getContentPosition() > 1000) {
                lastWatchText.set("上次观看 " + lastHistory.getName() + "  " + TimeUtil.formatTime(lastHistory.getContentPosition()));
            } else {
                hasHistory.set(false);
            }
        } else {
            hasHistory.set(false);
        }
    }

    /**
     * Posts toastText through toastEvent only when the StringUtils.isEmpty check on it fails.
     */
    private void showToast() {
        if (!StringUtils.isEmpty(toastText.get())) {
            toastEvent.setValue(toastText.get());
        }
    }

    /**
     * Passes the entry's id under the key "id". Relies on lastHistory, which the constructor sets
     * only when the history has an entry.
     */
    private void openLastVideo() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", lastHistory.getId());
        //如果等于三就是小视频
        if (lastHistory.getVideo_is_selected() == 3) {
            startActivity(SmallVideoListActivity.class, bundle);
        } else {
            startActivity(VideoPlayDetailActivity.class, bundle);
        }
    }

    private void hideTip() {
        tipVisible.set(false);
    }

    private void hideHistory() {
        hasHistory.set(false);
    }

    /**
     * Free-video lookup. The result is posted to freeVideoEvent only for an ok response with a
     * non-null result; errors are dropped with no change to the UI.
     */
    public void loadFreeVideo() {
        model.getLookVideoFree()
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<VideoFreeEntry>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Hands the subscription to the base view model so it can be disposed
                        // together with the view model's other subscriptions.
                        MainViewModel.this.addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResponse<VideoFreeEntry> response) {
                        if (response.isOk()) {
                            if (response.getResult() != null) {
                                freeVideoEvent.setValue(response.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    /**
     * Only type 12 shows the server message, when the answer carries one, but every ok response is
     * reported, whatever the type.
     */
    public void checkVip(int type) {
        model.getActiveVip()
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<UrgeMoreEntry>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        MainViewModel.this.addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UrgeMoreEntry> response) {
                        if (response.isOk()) {
                            if(type == 12 && response.getResult() != null){
                                ToastUtils.showShort(response.getResult().getMsg());
                            }
                            AdStatReporter.report();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    /**
     * Looks up one video by vod_id. Only an ok response with a result clears the clipboard and
     * posts recommendVideosEvent. A non-ok response, a null result and a failed request all store
     * flag 1 through AppPrefs and post nothing.
     */
    public void loadVideoDetail(String vodId, String position, String iconUrl) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("vod_id", vodId);
        model.getHomeVideoDetailListNewVerify(queryMap)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<RecommandVideosEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        MainViewModel.this.addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResponse<RecommandVideosEntity> response) {
                        if (response.isOk() && response.getResult() != null) {
                            // The clipboard is cleared before the event fires, so observers run
                            // after it is already empty.
                            ClipboardUtils.clearClipboard();
                            recommendVideosEvent.setValue(response.getResult());
                        } else {
                            AppPrefs.saveFlag(1);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppPrefs.saveFlag(1);
                    }
                });
    }
}
