/*
 * Supplies the ranking topic titles to RankNumberNewFragment through specialListEvent, choosing
 * between the cached list and the special-list API. loadSpecialList reads the cache when a last
 * sync time exists. It uses that cache if it is non-empty and the device is offline or the sync
 * time has not expired; otherwise it calls requestSpecialList. A non-empty ok response is cached,
 * marked synced and posted, while an empty or failed one shows the retry layout. refreshCommand
 * requests again after a network check and a repeat-tap check.
 */
package com.ys.resemble.ui.ranklist;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.SpecialList;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.RetryFunction;
import com.ys.resemble.util.SyncCacheUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.http.NetworkUtil;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class RankNumberNewViewModel extends BaseViewModel<AppRepository> {
    //标题列表
    public SingleLiveEvent<List<SpecialList>> specialListEvent = new SingleLiveEvent<>();

    //界面状态管理者
    public ObservableField<Boolean> isLoading = new ObservableField<Boolean>(false);
    public ObservableField<Boolean> isError = new ObservableField<>(false);//数据请求错误的布局是否显示

    //缓存列表中的数据
    private List<SpecialList> cachedSpecialList = new ArrayList<>();

    public RankNumberNewViewModel(@NonNull Application application, AppRepository repository) {
        super(application, repository);
    }

    //加载标题列表，条件允许时使用缓存
    public void loadSpecialList() {

        // When StringUtils.isEmpty accepts the last sync time, the cache is not read and the titles
        // are always requested.
        if(StringUtils.isEmpty(AppPrefs.getLastSyncTime())){
            isLoading.set(true);

            requestSpecialList();

        } else {
            // Read once here and shared by the offline and online branches below.
            cachedSpecialList = SyncCacheUtils.loadList("CACHE_RANK_TITLE_LIST", SpecialList.class);
            if(!NetworkUtil.isNetworkAvailable(AppApplication.getInstance())){//没网时优先使用缓存
                if(cachedSpecialList!=null && cachedSpecialList.size()>0){
                    // Showing cached titles marks the data as not synced; a successful request
                    // sets the flag back to true.
                    SyncCacheUtils.setSynced(false);

                    specialListEvent.setValue(cachedSpecialList);

                } else{
                    isLoading.set(true);
                    requestSpecialList();
                }
            }  else{//有网络时，缓存未过期则使用缓存
                // The expiry check uses the stored last sync time; an expired time goes straight
                // to the network even when a cached list exists.
                if(!SyncCacheUtils.isExpired(AppPrefs.getLastSyncTime())){
                    if(cachedSpecialList!=null && cachedSpecialList.size()>0){
                        SyncCacheUtils.setSynced(false);

                        specialListEvent.setValue(cachedSpecialList);
                    } else{
                        isLoading.set(true);
                        requestSpecialList();
                    }

                } else{
                    isLoading.set(true);

                    requestSpecialList();
                }

            }

        }
    }

    //请求标题列表
    public void requestSpecialList() {

        Map<String, Object> params = new HashMap<String, Object>();
        // Every request sends the same single parameter, type_id 1, so the result does not depend
        // on any state in this class.
        params.put("type_id", 1);
        model.getSpecialNewList(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .retryWhen(new RetryFunction())
                .subscribe(new SingleObserver<BaseResponse<List<SpecialList>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(@NonNull BaseResponse<List<SpecialList>> response) {
                if (response.isOk()) {
                    //请求成功，没任何错误标志的情况下 的resultbean数据是否为空
                    if (response.getResult()!= null && response.getResult().size()>0) {
                        isLoading.set(false);
                        isError.set(false);

                        // The synced flag and the cache are written before the event is posted, so
                        // a later loadSpecialList can reuse this list.
                        SyncCacheUtils.setSynced(true);

                        SyncCacheUtils.saveList( "CACHE_RANK_TITLE_LIST", response.getResult());

                        specialListEvent.setValue(response.getResult());
                    } else {//result为空时，显示点击重试状态
                        // An ok response with no titles shows the retry layout and posts nothing,
                        // so no tabs are built.
                        isLoading.set(false);
                        isError.set(true);
                    }
                } else {
                    // A response that is not ok is handled as a failed request.
                    onError(new Exception(response.getMessage()));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Any failure, including a not-ok response passed on from onSuccess, hides loading
                // and shows the retry layout; the cached list is not used as a fallback here.
                isLoading.set(false);
                isError.set(true);
            }
        });
    }

    //刷新命令
    public BindingCommand refreshCommand = new BindingCommand(() -> {
        loadData();

    });

    private void loadData() {
        if (!NetworkUtil.isNetworkAvailable(getApplication())) {
            ToastUtils.showShort("网络不可用，请检查网络");
            return;
        }

        // While AppUtils.isDoubleClick() returns true no request is sent, so fast repeated taps do
        // not stack requests.
        if (!AppUtils.isDoubleClick()) {
            isError.set(false);
            //显示出加载布局
            isLoading.set(true);

            requestSpecialList();

        }
    }
}
