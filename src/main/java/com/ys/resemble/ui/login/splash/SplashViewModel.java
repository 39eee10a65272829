/*
 * Splash-screen ViewModel. It exposes one-shot events that the view observes, fires the jump and
 * skip events from bound commands, and loads the ad configuration from the repository. loadAdInfo
 * runs the request through the shared scheduler and exception transformers with a retry policy. An
 * OK response with a result is saved to AdInfoCache and to AppApplication.adConfig before
 * adInfoEvent is posted, and an error reaching the observer fires adFailEvent. loadHomeTitles
 * fetches the home title list and stores it in SyncCacheUtils for later use.
 */
package com.ys.resemble.ui.login.splash;

import android.app.Application;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.AdInfoEntry;
import com.ys.resemble.util.AdInfoCache;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.RetryFunction;
import com.ys.resemble.util.SyncCacheUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;

public class SplashViewModel extends BaseViewModel<AppRepository> {


    public SplashViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }

    /**
     * Fires only from loadAdInfo's onError, that is, once retryWhen stops retrying and the error
     * reaches the observer.
     */
    public SingleLiveEvent<Void> adFailEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> jumpEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> skipEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<AdInfoEntry> adInfoEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<String> messageEvent = new SingleLiveEvent<>();

    //跳转
    public BindingCommand jumpCommand = new BindingCommand(this::notifyJump);
    //跳过
    public BindingCommand skipCommand = new BindingCommand(this::notifySkip);

    private void notifyJump() {
        jumpEvent.call();
    }
    private void notifySkip() {
        skipEvent.call();
    }

    //广告信息
    public void loadAdInfo() {
        model.getAdInfo()
            .compose(RxUtils::schedulersTransformer)
            .compose(RxUtils::exceptionTransformer)
            .retryWhen(new RetryFunction())
            .subscribe(new SingleObserver<BaseResponse<AdInfoEntry>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Registered through the base class's addSubscribe, so the request is tracked
                    // with the ViewModel's other subscriptions.
                    SplashViewModel.this.addSubscribe(d);
                }

                @Override
                public void onSuccess(BaseResponse<AdInfoEntry> response) {
                    // A non-OK response or a null result fires neither adInfoEvent nor
                    // adFailEvent, so observers get no event at all.
                    if (response.isOk() &&
                        response.getResult() != null){
                        // The cache and the static field are written before setValue, so an
                        // observer reacting to the event already finds the new config.
                        AdInfoCache.save(AppApplication.getInstance(),response.getResult());
                        AppApplication.adConfig = response.getResult();
                        adInfoEvent.setValue(response.getResult());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    adFailEvent.call();
                }
            });
    }


    public void loadHomeTitles() {
        Map<String, String> map = new HashMap<>();
        // Adds the "cgl" parameter only when randomIndex returns 5. Otherwise the request is sent
        // with an empty map.
        if (AppUtils.randomIndex() == 5) {
            map.put("cgl", AppUtils.getFixedKey());
        }
        model.getHomeTitleList(map)
            .compose(RxUtils::schedulersTransformer)
            .compose(RxUtils::exceptionTransformer)
            .subscribe(response -> {
                if (response.isOk()){
                    SyncCacheUtils.saveList("CACHE_HOME_TITLE_LIST", response.getResult());
                }
            }, e -> {

            });
    }

}
