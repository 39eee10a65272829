/*
 * Backs the age list. loadAgeList fills ageItems from a cached list or six built-in ranges, and
 * each row gets this view model, the shared list and its index. saveAge reads the selected row's
 * key, sends it with the sex code to the repository, and on success fires navigateEvent so the
 * activity leaves onboarding. The other commands only raise navigateEvent or submitEvent, or close
 * the page.
 */
package com.ys.resemble.ui.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.MineUserInfo;
import com.ys.resemble.entity.SelectorAgeEntry;
import com.ys.resemble.util.RetryFunction;
import com.ys.resemble.util.SyncCacheUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class SelectorAgeViewModel extends BaseViewModel<AppRepository> {

    public SelectorAgeViewModel(@NonNull Application application, AppRepository model) {
        super(application, model);
    }

    //进入主页事件
    public SingleLiveEvent<Void> navigateEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> submitEvent = new SingleLiveEvent<>(); //提交所选年龄

    //关闭页面命令
    public BindingCommand finishCommand =
        new BindingCommand<>(() -> {
            finishPage();
        });
    public ObservableList<AgeItemViewModel> ageItems = new ObservableArrayList<>();
    public ItemBinding<AgeItemViewModel> itemBinding =
        ItemBinding.of((itemBinding, position, item) -> {
            // Every row uses item_selector_age with variable id 12, the same id the activities
            // return from getBindingVariable.
            itemBinding.set(12, R.layout.item_selector_age);
        });

    public BindingCommand navigateCommand =
        new BindingCommand<>(() -> {
            notifyNavigate();
        });
    public BindingCommand submitCommand =
        new BindingCommand<>(() -> {
            notifySubmit();
        });

    private void notifySubmit() {
        submitEvent.call();
    }

    private void finishPage() {
        finish();
    }


    private void notifyNavigate() {
        navigateEvent.call();
    }

    /**
     * Appends without clearing ageItems, so it expects to run once per view model; a second call
     * would add another copy of every row.
     */
    public void loadAgeList() {
        List<SelectorAgeEntry> cachedAges =
            SyncCacheUtils.loadList("CACHE_AGE_LIST", SelectorAgeEntry.class);
        // A non-empty cache is used in full; the built-in ranges are used only when the cache is
        // empty.
        if (cachedAges.size() > 0) {
            for (int i = 0; i < cachedAges.size(); i++) {
                ageItems.add(new AgeItemViewModel(this, cachedAges.get(i), ageItems, i));
            }
        } else {
            // Six fixed ranges, each with a key that is sent to the server and a label for
            // display; keys run from "0-17" up to "51-150".
            for (int i = 0; i < 6; i++) {
                SelectorAgeEntry ageEntry = new SelectorAgeEntry();
                if (i == 0) {
                    ageEntry.setK("0-17");
                    ageEntry.setV("18岁以下");
                } else if (i == 1) {
                    ageEntry.setK("18-23");
                    ageEntry.setV("18-23岁");
                } else if (i == 2) {
                    ageEntry.setK("24-30");
                    ageEntry.setV("24-30岁");
                } else if (i == 3) {
                    ageEntry.setK("31-40");
                    ageEntry.setV("31-40岁");
                } else if (i == 4) {
                    ageEntry.setK("41-50");
                    ageEntry.setV("41-50岁");
                } else if (i == 5) {
                    ageEntry.setK("51-150");
                    ageEntry.setV("50岁以上");
                }
                ageItems.add(new AgeItemViewModel(this, ageEntry, ageItems, i));
            }
        }
    }

    /**
     * age arrives empty from the activity and is replaced by the key of a selected row; if several
     * rows are selected the last one wins, so rows 1 and 3 give "31-40".
     */
    public void saveAge(int sex, String age) {
        // -1 marks an unknown sex code; this check runs before the age check, so it is reported
        // first.
        if (sex == -1) {
            ToastUtils.showShort("请返回先选择你感兴趣内容");
            return;
        }
        for (int i = 0; i < ageItems.size(); i++) {
            if (ageItems.get(i).selected.get()) {
                age = ageItems.get(i).entry.getK();
            }
        }
        if (StringUtils
            .isEmpty(age)) {
            ToastUtils.showShort("请选择年龄");
            return;
        }
        showDialog();
        Map<String, Object> params = new HashMap<>();
        // sex here is the converted code (1 or 0), not the screen code.
        params.put("sex", sex);
        params.put("birthday", age);

        model.getMineEditUserInfo(params).retryWhen(new RetryFunction())
            .compose(
                RxUtils::schedulersTransformer).compose(RxUtils::exceptionTransformer)
            .subscribe(new SingleObserver<BaseResponse<MineUserInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(BaseResponse<MineUserInfo> mineUserInfoBaseResponse) {
                    handleResponse(mineUserInfoBaseResponse);
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    ToastUtils.showShort("保存失败");
                }
            });
    }


    /**
     * Only an OK response moves on; a non-OK response just closes the dialog with no message,
     * leaving the user on this page.
     */
    private void handleResponse(BaseResponse<MineUserInfo> mineUserInfoBaseResponse) {
        dismissDialog();
        if (mineUserInfoBaseResponse.isOk()) {
            navigateEvent.call();
        }

    }
}
