/*
 * Backs a short-video detail screen by running repository requests and turning their results into
 * ObservableField flags and SingleLiveEvents for the view to observe. The requests cover config
 * values, identity verification, collection data, feedback and stay-time reports. Config loading
 * is a chain: requestUdpUrl starts requestReloadCount only on success, and the chain ends with
 * reloadEvent 1 on any failure or 2 once the reload count is stored. Verification and non-4/5
 * collection responses share one rule: vid 1 with a check page URL opens the check page, and vid 2
 * opens the blocked page. Most subscriptions go through addSubscribe, but the collection request
 * is held in collectionDisposable so that a newer call can cancel it.
 */
package com.ys.resemble.ui.smallvideo;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.VideoBean;
import com.ys.resemble.event.CollectionEvent2;
import com.ys.resemble.event.CheckPageEvent;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.HttpUtil;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.RetryFunction;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import okhttp3.Response;

public class SmallVideoListNewViewModel extends BaseViewModel<AppRepository> {
    /**
     * These four flags pick which state the view shows. loadIfNetworkAvailable resets them all;
     * verifyIdentity moves all four; loadVideoCollection only turns the check and blocked flags
     * on.
     */
    public ObservableField<Boolean> showRetry = new ObservableField<>(false);
    public ObservableField<Boolean> showLoading = new ObservableField<>(true);
    public ObservableField<Boolean> showCheckPage = new ObservableField<>(false);
    public ObservableField<Boolean> showBlockedPage = new ObservableField<>(false);
    public ObservableField<String> errorText = new ObservableField<>("");
    public ObservableField<String> toastText = new ObservableField<>("");
    public SingleLiveEvent<VideoBean> videoEvent = new SingleLiveEvent<>();
    public ObservableField<String> vodName = new ObservableField<>("");
    public ObservableField<String> episodeText = new ObservableField<>("");
    /**
     * Carries verifyIdentity's check-page or blocked result, always with type 0; redirectEvent
     * below carries the same kind of result from loadVideoCollection with the request's own type.
     */
    public SingleLiveEvent<CheckPageEvent> checkPageEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<CheckPageEvent> redirectEvent = new SingleLiveEvent<>();
    /**
     * Posted with the loaded VideoBean, or with a null entity when a collection request of any
     * type but 4 fails.
     */
    public SingleLiveEvent<CollectionEvent2> collectionEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> dismissEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> closeEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> retryEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<RecommandVideosEntity> recommendEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<RecommandVideosEntity> recommendDetailEvent = new SingleLiveEvent<>();
    /**
     * Receives 1 when any step of the requestUdpUrl/requestReloadCount chain fails or returns no
     * result, and 2 only after reload_count has been saved.
     */
    public SingleLiveEvent<Integer> reloadEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> networkErrorEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> reloadListEvent = new SingleLiveEvent<>();
    /**
     * Holds the current collection request so the next loadVideoCollection call can dispose it; it
     * is null until the first call subscribes.
     */
    public Disposable collectionDisposable;

    /**
     * Finishes the page through closePage; it starts no request.
     */
    public BindingCommand retryCommand = new BindingCommand(() -> {
        closePage();
    });

    /**
     * Only fires reloadListEvent; any reload happens in whatever observes that event.
     */
    public BindingCommand reloadCommand = new BindingCommand(() -> {
        notifyReload();
    });

    /**
     * Goes through loadIfNetworkAvailable, so a tap with no network or a double tap changes no
     * state.
     */
    public BindingCommand verifyCommand = new BindingCommand(() -> {
        loadIfNetworkAvailable();
    });
    public SmallVideoListNewViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }

    /**
     * Starts the config chain: on success it saves the result under "update_config"/"ck" and goes
     * on to requestReloadCount, otherwise it ends the chain here with reloadEvent 1.
     */
    public void requestUdpUrl() {
        Map<String, String> map = new HashMap<>();
        map.put("conf_key", "udp_url");
        model.getPublicSysConf(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (response.isOk() && response.getResult() != null) {
                            requestReloadCount();
                            AppApplication.saveConfig("update_config", "ck", response.getResult());

                        } else {
                            // This also covers a response that is OK but carries a null result.
                            reloadEvent.setValue(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        reloadEvent.setValue(1);
                    }
                });
    }

    /**
     * A fire-and-forget report: the disposable is not kept and success and error are both ignored,
     * so a failed report is silently dropped. videoDuration is sent as "vod_time".
     */
    public void reportStayTime(int vodId, int collectionId, int viewTime, int totalTime, int videoDuration) {
        Map<String, Integer> map = new HashMap<>();
        map.put("vod_id", vodId);
        map.put("collection_id", collectionId);
        map.put("view_time", viewTime);
        map.put("total_time", totalTime);
        map.put("vod_time", videoDuration);
        model.requestHomeVideoDetailStayTime(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * The disposable is not kept. Only type 1 shows a toast; other types succeed or fail silently.
     * onSuccess does not check isOk, so any response that reaches it counts as success.
     */
    public void submitFeedback(int type, String tags, String content, int vodId, int collection, String score) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("content", content);
        map.put("tags", tags);
        map.put("vod_id", vodId);
        map.put("collection", collection);
        map.put("score", score);
        model.getFeedBackSubmit(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (type == 1) {
                            ToastUtils.showShort("反馈成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (type == 1) {
                            ToastUtils.showShort("反馈失败");
                        }
                    }
                });
    }

    /**
     * With no network it only toasts and leaves every flag alone. A double tap returns quietly.
     * Otherwise it clears the retry, check and blocked views, shows loading and fires
     * networkErrorEvent so the observer can start loading again.
     */
    private void loadIfNetworkAvailable() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }
        if (AppUtils.isDoubleClick())
            return;
        showRetry.set(false);
        showCheckPage.set(false);
        showBlockedPage.set(false);
        showLoading.set(true);
        networkErrorEvent.call();
    }

    private void notifyReload() {
        reloadListEvent.call();
    }

    private void closePage() {
        finish();
    }

    /**
     * The result drives the whole screen state through the vid rule. For example, vid 2 shows the
     * blocked page and posts CheckPageEvent("", 2, 0), while vid 0 shows the title and posts
     * recommendEvent.
     */
    public void verifyIdentity(int vodId, String sessionId, String sig, String ncToken, String phone, String vcode, boolean isvip) {
        Map<String, Object> map = new HashMap<>();
        map.put("vod_id", vodId);
        map.put("session_id", sessionId);
        map.put("sig", sig);
        map.put("nc_token", ncToken);
        map.put("phone", phone);
        map.put("code", vcode);

        if (AppUtils.randomIndex() == 12) {
            map.put("vi", AppUtils.getSha1Signature());
        }

        // retryWhen sits directly on the repository Single, so RetryFunction decides when the raw
        // request is resubscribed, and only an error it gives up on reaches onError.
        model.getHomeVideoDetailListNewVerify(map)
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<RecommandVideosEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<RecommandVideosEntity> response) {
                        // A null result hides both loading and retry and posts no event, so the
                        // view has nothing to show.
                        if (response.getResult() != null) {
                            showRetry.set(false);
                            showLoading.set(false);
                            // vid 1 with a check_page_url that StringUtils.isEmpty rejects goes to
                            // the check page. vid 1 without one falls through to normal display.
                            // vid 2 always shows the blocked page. Both early returns leave
                            // vodName and episodeText unchanged.
                            if (response.getResult().getVid() == 1) {
                                if (!StringUtils.isEmpty(response.getResult().getCheck_page_url())) {
                                    showCheckPage.set(true);
                                    checkPageEvent.setValue(new CheckPageEvent(response.getResult().getCheck_page_url(), response.getResult().getVid(), 0));
                                    return;
                                }
                            } else if (response.getResult().getVid() == 2) {
                                showBlockedPage.set(true);
                                checkPageEvent.setValue(new CheckPageEvent("", response.getResult().getVid(), 0));
                                return;
                            }
                            showCheckPage.set(false);
                            showBlockedPage.set(false);

                            vodName.set(response.getResult().getVod_name());
                            // For example, vod_isend 1 with vod_total 40 gives "40集全", and any
                            // other vod_isend with vod_serial 12 gives "更新至12集".
                            if (response.getResult().getVod_isend() == 1) {
                                episodeText.set(response.getResult().getVod_total() + "集全");
                            } else {
                                episodeText.set("更新至" + response.getResult().getVod_serial() + "集");
                            }
                            recommendEvent.setValue(response.getResult());
                        } else {
                            showLoading.set(false);
                            showRetry.set(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error that is left after retrying replaces the loading view with the
                        // retry view.
                        showLoading.set(false);
                        showRetry.set(true);
                    }
                });
    }

    /**
     * The code button tvCode is touched only on failure, where it is re-enabled and turned blue
     * again; on success it stays as the caller left it.
     */
    public void sendVerifyCode(Context context, String phone, TextView tvCode) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // showDialog() here is balanced by dismissDialog() in both callbacks, so neither path may drop
        // its call.
        showDialog();
        model.getHomeVideoVerifyMessage(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        dismissDialog();
                        ToastUtils.showShort("验证码已发送");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ToastUtils.showShort("验证码发送失败，请重新发送");
                        tvCode.setEnabled(true);
                        tvCode.setTextColor(context.getResources().getColor(R.color.common_text_blue));
                    }
                });
    }


    /**
     * 获取播放地址
     */
    public void fetchVideoUrl(VideoBean entity) {

        // 调后台接口
        HttpUtil.get(AppUtils.buildControlUrl(entity.getVod_url(), entity.getCk()), new HttpUtil.HttpCallback() {
            // Both outcomes are only logged: the response is not read and nothing reaches the
            // view.
            @Override
            public void onFailure(IOException e) {
                KLog.d("wangyi", "失败");
            }

            @Override
            public void onResponse(Response response) {
                KLog.d("wangyi", "成功");
            }
        });
    }

    /**
     * Every new call cancels the one before it. The type then chooses the path: type 4 also calls
     * fetchVideoUrl, type 5 posts the result directly, and every other type first applies the vid
     * check and may post redirectEvent instead.
     */
    public void loadVideoCollection(String vodToken, String callTime, String sessionId, String
            sig, String ncToken, String phone, String vcode, int vodId, int collectionId, int type, boolean isvip) {
        // Disposing the earlier request means its late response cannot post collectionEvent or
        // redirectEvent over the result of a newer call.
        if (collectionDisposable != null && !collectionDisposable.isDisposed()) {
            collectionDisposable.dispose();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("vod_token", vodToken);
        map.put("cur_time", callTime);
        map.put("vod_id", vodId);
        map.put("collection_id", collectionId);
        map.put("session_id", sessionId);
        map.put("sig", sig);
        map.put("nc_token", ncToken);
        map.put("phone", phone);
        map.put("code", vcode);
        model.getHomeVideoCollection(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<VideoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in collectionDisposable rather than passed to addSubscribe, so the next
                        // call can cancel it.
                        collectionDisposable = d;
                    }

                    @Override
                    public void onSuccess(BaseResponse<VideoBean> response) {
                        // A response that is not OK, or has a null result, posts nothing at all,
                        // so the view gets no event for that request.
                        if (response.isOk() && response.getResult() != null) {
                            // For example, type 4 fetches the play URL and posts
                            // CollectionEvent2(result, 4). Type 3 with vid 1 and a non-empty check
                            // URL posts redirectEvent with type 3 instead of collectionEvent.
                            if (type == 4) {
                                // 请求播放地址
                                fetchVideoUrl(response.getResult());

                                collectionEvent.setValue(new CollectionEvent2(response.getResult(), type));
                            } else if (type == 5) {
                                collectionEvent.setValue(new CollectionEvent2(response.getResult(), type));
                            } else {
                                if (response.getResult().getVid() == 1) {
                                    if (!StringUtils.isEmpty(response.getResult().getCheck_page_url())) {
                                        showCheckPage.set(true);
                                        redirectEvent.setValue(new CheckPageEvent(response.getResult().getCheck_page_url(), response.getResult().getVid(), type));
                                        return;
                                    }
                                } else if (response.getResult().getVid() == 2) {
                                    showBlockedPage.set(true);
                                    redirectEvent.setValue(new CheckPageEvent("", response.getResult().getVid(), type));
                                    return;
                                }
                                collectionEvent.setValue(new CollectionEvent2(response.getResult(), type));
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For type 4 an error posts nothing. Any other type gets CollectionEvent2
                        // with a null entity, which lets the observer tell a failure from a
                        // success.
                        if (type != 4) {

                            collectionEvent.setValue(new CollectionEvent2(null, type));
                        }
                    }
                });
    }

    /**
     * This is the second step of the config chain. The result string is parsed as an integer and
     * stored, so "3" leads to setReloadCount(3) and then reloadEvent 2.
     */
    public void requestReloadCount() {
        Map<String, String> map = new HashMap<>();
        map.put("conf_key", "reload_count");
        model.getPublicSysConf(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (response.isOk() && response.getResult() != null) {
                            AppPrefs.setReloadCount(Integer.parseInt(response.getResult()));
                            reloadEvent.setValue(2);
                        } else {
                            reloadEvent.setValue(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        reloadEvent.setValue(1);
                    }
                });
    }
}
