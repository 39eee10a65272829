/*
 * Backs a profile screen for the short-video section by exposing observable fields and click
 * commands that a data-binding layout reads. The constructor seeds the login fields from AppPrefs,
 * and each command opens another activity. loadUserInfo fills these fields from a user-info
 * request: it refreshes the promotion count and ad-free status text, and writes VIP,
 * profile-update, sex and birthday values back into AppPrefs. A stored user id greater than zero
 * counts as logged in. The login-gated commands check that stored id at click time and do not use
 * isLoggedIn.
 */
package com.ys.resemble.ui.smallvideo;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.MineUserInfo;
import com.ys.resemble.ui.login.LoginActivity;
import com.ys.resemble.ui.mine.DownloadActivity;
import com.ys.resemble.ui.mine.EditMineActivity;
import com.ys.resemble.ui.mine.HistoryActivity;
import com.ys.resemble.ui.mine.SettingActivity;
import com.ys.resemble.ui.mine.collection.CollectionListActivity;
import com.ys.resemble.ui.mine.feedback.FeedbackActivity;
import com.ys.resemble.ui.mine.share.ExtensionShareActivity;
import com.ys.resemble.ui.mine.share.ShareActivity;
import com.ys.resemble.ui.mine.upload.MyUploadVideoActivity;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.RetryFunction;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.DateUtils;

public class MineSmallVideoViewModel extends BaseViewModel<AppRepository> {
    public ObservableField<Boolean> isLoggedIn = new ObservableField<>(false);
    public ObservableField<String> nickname = new ObservableField<>();
    public ObservableField<String> userId = new ObservableField<>();

    public ObservableField<Boolean> hasUnreadReply = new ObservableField<>(false);

    public SingleLiveEvent<Void> loginSuccessEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<Void> loginRequiredEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<Void> refreshEvent = new SingleLiveEvent<>();

    public ObservableField<Boolean> isProfileUpdated = new ObservableField<>(false);

    /**
     * These defaults show until loadUserInfo succeeds. The count text is then rebuilt around the
     * server's invited count, so a count of 5 gives the same text with 5 in place of 0.
     */
    public ObservableField<String> invitedCountText = new ObservableField<>("已推广0人");



    /**
     * Kept at this default for an is_vip of 0 and replaced with an expiry text for any other
     * is_vip value.
     */
    public ObservableField<String> vipExpireText = new ObservableField<>("暂未享受免广告特权");

    public ObservableField<String> shareTipText = new ObservableField<>("分享可得终身免广告特权>");


    public BindingCommand downloadCommand = new BindingCommand(this::openDownload);
    public BindingCommand uploadCommand = new BindingCommand(this::openMyUpload);
    public BindingCommand collectionCommand = new BindingCommand(this::openCollection);

    public BindingCommand feedbackCommand = new BindingCommand(this::openFeedback);
    public BindingCommand historyCommand = new BindingCommand(this::openHistory);

    public BindingCommand extensionShareCommand = new BindingCommand(this::openExtensionShare);
    public BindingCommand shareCommand = new BindingCommand(this::openShare);
    public BindingCommand settingCommand = new BindingCommand(this::openSetting);
    public BindingCommand loginCommand = new BindingCommand(this::openLogin);
    /**
     * A static method reference works here because copyUserId reads only AppPrefs and needs no
     * instance state.
     */
    public BindingCommand copyIdCommand = new BindingCommand(MineSmallVideoViewModel::copyUserId);

    public BindingCommand editProfileCommand = new BindingCommand(this::openEditProfile);

    public MineSmallVideoViewModel(Application application, AppRepository repository) {
        super(application, repository);
        // Only a positive stored id counts as logged in. Zero or a negative id leaves nickname and
        // userId null. For id 42, userId becomes "ID:42".
        if (AppPrefs.getUserId() > 0) {
            isLoggedIn.set(true);
            nickname.set(AppPrefs.getNickname());
            userId.set("ID:" + AppPrefs.getUserId());
            loginSuccessEvent.call();
        } else {
            isLoggedIn.set(false);
        }
    }

    private void openDownload() {
        startActivity(DownloadActivity.class);
    }

    private void openMyUpload() {
        // The id is read again at click time, so a login or logout after construction is honoured
        // even though isLoggedIn is only set in the constructor.
        if (AppPrefs.getUserId() > 0) {
            startActivity(MyUploadVideoActivity.class);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    private void openCollection() {
        if (AppPrefs.getUserId() > 0) {
            startActivity(CollectionListActivity.class);
        } else {
            startActivity(LoginActivity.class);
        }
    }


    private void openFeedback() {
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 2);
        startActivity(FeedbackActivity.class, bundle);
    }

    private void openHistory() {
        startActivity(HistoryActivity.class);
    }

    private void openExtensionShare() {
        startActivity(ExtensionShareActivity.class);
    }


    private void openShare() {
        startActivity(ShareActivity.class);
    }

    private void openSetting() {
        startActivity(SettingActivity.class);
    }

    private void openLogin() {
        startActivity(LoginActivity.class);
    }

    private void openEditProfile() {
        startActivity(EditMineActivity.class);
    }

    /**
     * Copies the bare user id, the one the login checks compare against zero.
     */
    private static void copyUserId() {
        AppUtils.copyToClipboard("" + AppPrefs.getUserId());
    }


    /**
     * Sends an empty parameter map. retryWhen is applied to the raw repository Single, ahead of
     * both transformers, so each retry resubscribes to the request itself.
     */
    public void loadUserInfo() {
        Map<String, Object> requestMap = new HashMap<>();
        model.getMineUserInfo(requestMap).retryWhen(new RetryFunction())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<MineUserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the base class through addSubscribe.
                        MineSmallVideoViewModel.this.addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<MineUserInfo> baseResponse) {

                        // A response that is not ok, or is ok but has a null result, leaves every
                        // field and preference unchanged.
                        if (baseResponse.isOk()) {
                            if(baseResponse.getResult()!=null){
                                invitedCountText.set("已推广" + baseResponse.getResult().getInvited_count() + "人");
                                if (baseResponse.getResult().getIs_vip() == 0) {
                                    vipExpireText.set("暂未享受免广告特权");

                                } else {
                                    // vip_validity is treated as seconds. The long cast happens
                                    // before the multiply, so a value such as 2000000000 becomes
                                    // 2000000000000 ms instead of overflowing int arithmetic.
                                    vipExpireText.set("免广告至："+""+ DateUtils.formatDate((long) (baseResponse.getResult().getVip_validity())*1000));

                                }
                                // Only is_vip 1 sets the VIP flag, so a value like 2 shows the
                                // expiry text above yet stores false.
                                if (baseResponse.getResult().getIs_vip() == 1) {
                                    AppPrefs.setVip(true);
                                } else {
                                    AppPrefs.setVip(false);
                                }
                                // is_update is always saved, but sex and birthday are copied only
                                // when it equals 1.
                                AppPrefs.setIsUpdate(baseResponse.getResult().getIs_update());
                                if(baseResponse.getResult().getIs_update()==1){
                                    // Maps the server's sex code to the stored string: 0 becomes
                                    // "2", 1 becomes "1", and any other code becomes an empty
                                    // string.
                                    AppPrefs.setSex(baseResponse.getResult().getSex() == 0 ? "2" : baseResponse.getResult().getSex() == 1 ? "1" : "");
                                    AppPrefs.setBirthday(baseResponse.getResult().getBirthday());
                                }
                            }


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure no field is reset; only dismissDialog runs.
                        dismissDialog();
                    }
                });

    }
}
