package com.ys.resemble.ui.homecontent.videosearch;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxUtils;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RecommandVideosEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * The search screen. While a keyword is being typed (searchPending) the live search fills results
 * with the names that match it; the search command takes the trimmed keyword, refuses an empty
 * one, and asks the screen to save it, show its result tabs, hide the keyboard and load the ad.
 * The action beside the box reads "取消" (leave the screen) or "搜索".
 */
public class SearchContentVideoViewModel extends BaseViewModel<AppRepository> {
    public ObservableField<String> keyword = new ObservableField<>("");
    /** The keyword whose results are shown. */
    public ObservableField<String> lastKeyword = new ObservableField<>("");
    public ObservableField<String> actionText = new ObservableField<>("取消");
    public ObservableField<Boolean> hasHistory = new ObservableField<>(true);
    public ObservableField<Boolean> searchPending = new ObservableField<>(false);
    /** The results of lastKeyword are shown. */
    public ObservableField<Boolean> isCancelMode = new ObservableField<>(false);
    public ObservableField<Boolean> searchScheduled = new ObservableField<>(false);

    public ObservableList<SearchSuggestItemViewModel> results = new ObservableArrayList<>();
    public ItemBinding<SearchSuggestItemViewModel> resultBinding = ItemBinding.of(12, R.layout.item_search_suggest);

    public SingleLiveEvent<String> saveHistoryEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<String> showResultsEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> hideKeyboardEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> logContentEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> loadAdsEvent = new SingleLiveEvent<>();
    /** true shows the clear-history dialog, false dismisses it. */
    public SingleLiveEvent<Boolean> toggleClearEvent = new SingleLiveEvent<>();
    /** Clears the history and closes the dialog. */
    public SingleLiveEvent<Boolean> clearDialogEvent = new SingleLiveEvent<>();

    public BindingCommand searchCommand = new BindingCommand(this::searchKeyword);
    public BindingCommand actionCommand = new BindingCommand(() -> {
        if ("取消".equals(actionText.get())) {
            finish();
        } else {
            searchCommand.execute();
        }
    });
    public BindingCommand clearCommand = new BindingCommand(() -> toggleClearEvent.setValue(true));
    public BindingCommand cancelClearCommand = new BindingCommand(() -> toggleClearEvent.setValue(false));
    public BindingCommand confirmClearCommand = new BindingCommand(() -> clearDialogEvent.setValue(true));

    public SearchContentVideoViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }

    /** Nothing searched and nothing typed yet. */
    public void initData() {
        lastKeyword.set("");
        actionText.set("取消");
        isCancelMode.set(false);
        searchPending.set(false);
    }

    private void searchKeyword() {
        String kw = keyword.get() == null ? "" : keyword.get().trim();
        if (kw.isEmpty()) {
            ToastUtils.showShort("请输入搜索内容");
            return;
        }
        lastKeyword.set(kw);
        results.clear();
        saveHistoryEvent.setValue(kw);
        showResultsEvent.setValue(kw);
        hideKeyboardEvent.call();
        loadAdsEvent.call();
        logContentEvent.call();
    }

    /** The live search: the names matching kw, shown while the keyword is still being typed. */
    public void search(String kw) {
        searchScheduled.set(false);
        Map<String, Object> map = new HashMap<>();
        map.put("kw", kw);
        model.getSearchSuggest(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<RecommandVideosEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RecommandVideosEntity>> response) {
                        if (response.isOk() && response.getResult() != null && Boolean.TRUE.equals(searchPending.get())) {
                            results.clear();
                            for (RecommandVideosEntity entity : response.getResult()) {
                                results.add(new SearchSuggestItemViewModel(SearchContentVideoViewModel.this, entity, kw));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
