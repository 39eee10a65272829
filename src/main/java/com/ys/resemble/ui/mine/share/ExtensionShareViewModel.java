/*
 * Backs the promotion-share page. loadShareInfo fetches the share entry from the repository with
 * retries and shows a loading dialog for the call. On an ok response with a result, it posts the
 * entry through shareInfoEvent and fills the invite code, invited count and reward texts. The
 * toolbar's right text opens ExtensionRecordActivity. shareCommand only posts shareClickEvent, and
 * the page that observes it does the sharing. Each subscription is passed to addSubscribe, so the
 * base view model holds its Disposable.
 */
package com.ys.resemble.ui.mine.share;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.ExtensionShareEntry;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;
import com.ys.resemble.util.RetryFunction;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;

/**
 * 推广分享
 */

public class ExtensionShareViewModel extends ToolbarViewModel<AppRepository> {

    public SingleLiveEvent<ExtensionShareEntry> shareInfoEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> shareClickEvent = new SingleLiveEvent<>();

    public ObservableField<String> headerText = new ObservableField<>();
    public ObservableField<String> inviteCodeText = new ObservableField<>();
    public ObservableField<String> invitedCountText = new ObservableField<>();
    public ObservableField<String> rewardText = new ObservableField<>();


    /**
     * Bound to the share button; the view model does no sharing itself, and whoever observes
     * shareClickEvent acts on the tap.
     */
    public BindingCommand shareCommand = new BindingCommand(() -> {
        onShareClick();
    });

    private void onShareClick() {
        shareClickEvent.call();
    }


    /**
     * The toolbar texts are set once here, so the right-hand entry is visible as soon as the page
     * binds.
     */
    public ExtensionShareViewModel(Application application, AppRepository model) {
        super(application, model);
        titleText.set("推广分享");
        rightTextVisible.set(true);
        rightText.set("推广记录");
    }

    @Override
    protected void rightTextOnClick() {
        super.rightTextOnClick();
        startActivity(ExtensionRecordActivity.class);
    }

    public void loadShareInfo() {
        showDialog();
        // retryWhen is applied before the scheduler and exception transformers, so each retry
        // re-subscribes to the plain repository call.
        model.getExtensionShareInfo()
                .retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<ExtensionShareEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<ExtensionShareEntry> response) {
                        // A response that is not ok only hides the dialog: the texts keep their old
                        // values and no event is posted.
                        if(response.isOk()){
                            if(response.getResult()!=null){
                                // dismissDialog runs before the entry is posted. It also runs on a
                                // null result, a response that is not ok and on error.
                                dismissDialog();
                                shareInfoEvent.setValue(response.getResult());
                                inviteCodeText.set("我的邀请码："+response.getResult().getInvited_by());
                                invitedCountText.set("已推广："+response.getResult().getInvited_count()+"人");
                                // invited_reward is treated as seconds, divided by 86400
                                // (24*60*60) and cast to int, which truncates: 172800 gives 2 days
                                // and 129600 gives 1.
                                rewardText.set("人，送"+(int)(response.getResult().getInvited_reward()/(24f*60f*60f))+"天免广告");
                            }else{
                                dismissDialog();
                            }
                        }else{
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                    }
                });


    }
}
