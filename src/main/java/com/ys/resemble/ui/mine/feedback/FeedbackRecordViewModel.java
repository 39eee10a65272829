/*
 * Loads the feedback record list and exposes it to data binding. loadRecords fetches entries
 * through the repository and sets the three state flags, and showRecords turns the entries into
 * row view models whose type string picks the row layout. The first row is a
 * FeedbackFirstItemViewModel header, followed by one FeedbackRecordItemViewModel per entry.
 * isError, isEmpty and hasRecords are set together, so at most one of them is true after a
 * finished request. The activity calls loadRecords once at startup, and refreshCommand runs it
 * again.
 */
package com.ys.resemble.ui.mine.feedback;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.FeedbackRecordEntry;
import com.ys.resemble.event.FeedbackEvent;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.goldze.mvvmhabit.base.MultiItemViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.OnItemBind;

public class FeedbackRecordViewModel extends ToolbarViewModel<AppRepository> {

    public ObservableField<Boolean> isError = new ObservableField<>(false);
    public ObservableField<Boolean> isEmpty = new ObservableField<>(false);
    public ObservableField<Boolean> hasRecords = new ObservableField<>(false);


    public SingleLiveEvent<String> messageEvent = new SingleLiveEvent<>();

    //给RecyclerView添加ObservableList
    public ObservableList<MultiItemViewModel> items = new ObservableArrayList<>();

    //给RecyclerView添加ItemBinding
    public ItemBinding<MultiItemViewModel> itemBinding = ItemBinding.of(new OnItemBind<MultiItemViewModel>() {
        @Override
        public void onItemBind(ItemBinding itemBinding, int position, MultiItemViewModel item) {

            // The item type is compared as a string: "TYPE_FEEDBACK_FIRST" selects the header
            // layout and "TYPE_FEEDBACK_NEXT" the per-record layout, both under the same binding
            // variable.
            String type = String.valueOf(item.getItemType());
            if (type.equals("TYPE_FEEDBACK_FIRST")) {
                itemBinding.set(12, R.layout.item_feedback_record_first);
            } else if (type.equals("TYPE_FEEDBACK_NEXT")) {
                itemBinding.set(12, R.layout.item_feedback_record);
            }

        }
    });

    public BindingCommand refreshCommand = new BindingCommand<>(() -> {
        onRefreshClick();
    });

    private void onRefreshClick() {
        loadRecords();
    }

    //返回事件
    public BindingCommand backCommand = new BindingCommand<>(() -> {
        onBackClick();
    });

    private void onBackClick() {
        finish();
    }


    public FeedbackRecordViewModel(Application application, AppRepository repository) {
        super(application, repository);

        titleText.set("反馈记录");

    }

    public void showRecords(List<FeedbackRecordEntry> entryList) {
        List<MultiItemViewModel> list = new ArrayList<>();
        // The header row is added even when entryList is empty, although loadRecords only calls
        // this with a non-empty list.
        list.add(new FeedbackFirstItemViewModel(this, "TYPE_FEEDBACK_FIRST"));

        for (int i = 0; i < entryList.size(); i++) {

            // The loop index i is handed to each row as its position among the records, starting
            // at 0 and not counting the header; for example, the third entry is row 3 in items but
            // gets i = 2.
            list.add(new FeedbackRecordItemViewModel(this, entryList.get(i), "TYPE_FEEDBACK_NEXT",i));

        }
        // The whole batch replaces the rows of the last load, in one addAll, so observers get a
        // single range-insert notification.
        items.clear();
        items.addAll(list);
    }


    public void loadRecords() {

        // A sticky FeedbackEvent carrying false is posted on each load before the request starts,
        // so it goes out even if the request later fails.
        RxBus.getDefault().postSticky(new FeedbackEvent(false));

        showDialog();

        // The request sends an empty parameter map.
        HashMap map = new HashMap<>();

        model.getFeedBackRecord(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<List<FeedbackRecordEntry>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<FeedbackRecordEntry>> response) {
                        dismissDialog();

                        // A response that is not ok only closes the dialog; the flags and items
                        // keep their values from the previous load.
                        if (response.isOk()) {

                            // A null or empty result counts as empty: items are not cleared in
                            // that case, but hasRecords turns false.
                            if (response.getResult() != null && response.getResult().size() > 0) {
                                isEmpty.set(false);
                                isError.set(false);
                                hasRecords.set(true);

                                showRecords(response.getResult());
                            } else {
                                isEmpty.set(true);
                                isError.set(false);
                                hasRecords.set(false);

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog closes and only isError is true; items from an
                        // earlier load stay in the list.
                        dismissDialog();
                        isEmpty.set(false);
                        isError.set(true);
                        hasRecords.set(false);
                    }
                });


    }
}
