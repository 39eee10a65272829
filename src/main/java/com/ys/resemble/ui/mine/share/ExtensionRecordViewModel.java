/*
 * Fetches the user's promotion record and shows its invited list. loadRecords requests the record
 * through the repository with retries and sets isEmpty and isError from the outcome. showRecords
 * turns each invited entry into an ExtensionRecordItemViewModel bound to one row layout. The
 * activity calls loadRecords at startup, and refreshCommand runs it again.
 */
package com.ys.resemble.ui.mine.share;

import android.app.Application;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.ExtensionRecordEntry;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;
import com.ys.resemble.util.RetryFunction;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import me.goldze.mvvmhabit.http.BaseResponse;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ExtensionRecordViewModel extends ToolbarViewModel<AppRepository> {

    public ObservableField<Boolean> isError = new ObservableField<>(false);
    public ObservableField<Boolean> isEmpty = new ObservableField<>(false);

    public ObservableArrayList<ExtensionRecordItemViewModel> items = new ObservableArrayList<>();

    //给RecyclerView添加ItemBinding
    public ItemBinding<ExtensionRecordItemViewModel> itemBinding = ItemBinding.of(12, R.layout.item_extension_record);


    public BindingCommand refreshCommand = new BindingCommand<>(() -> {
        onRefreshClick();
    });

    private void onRefreshClick() {
        loadRecords();
    }


    public ExtensionRecordViewModel(Application application, AppRepository repository) {
        super(application, repository);

        titleText.set("推广记录");

    }

    /**
     * Items are appended one by one, and each add notifies the list separately. Items of the last
     * load are dropped first.
     */
    public void showRecords(List<ExtensionRecordEntry.InvitedList> entryList){
        items.clear();
        for (int i = 0; i < entryList.size(); i++) {

            items.add(new ExtensionRecordItemViewModel(this,entryList.get(i)));

        }

    }

    public void loadRecords() {

        // The loading dialog opens before the request and is closed in both onSuccess and onError.
        showDialog();

        // retryWhen sits before the two RxUtils transforms, so each retry resubscribes only to
        // getExtensionShareRecord.
        model.getExtensionShareRecord()
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<ExtensionRecordEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ExtensionRecordEntry> response) {
                        dismissDialog();
                        // When isOk is false only the dialog is closed; the flags and items keep
                        // the previous load's values.
                        if (response.isOk()) {
                            // A null result and a null or empty invited list are handled alike:
                            // isEmpty becomes true, isError false, and old items are left in
                            // place.
                            if (response.getResult() != null){
                                if (response.getResult().getInvited_list() != null && response.getResult().getInvited_list().size() > 0){

                                    isEmpty.set(false);
                                    isError.set(false);

                                    // Only the invited list is shown; the other fields of the
                                    // result are not read here.
                                    showRecords(response.getResult().getInvited_list());
                                }else {
                                    isEmpty.set(true);
                                    isError.set(false);

                                }
                            }else {
                                isEmpty.set(true);
                                isError.set(false);

                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that get past retryWhen land here: the dialog closes, isError is
                        // set, and any old items stay.
                        dismissDialog();
                        isEmpty.set(false);
                        isError.set(true);

                    }
                });
    }


}
