/*
 * Feeds the mine tab. refresh first fills login state, nickname and ID from AppPrefs, then fetches
 * the profile, which updates the VIP line and, for a signed-in user with a non-empty nickname, the
 * stored and shown nickname and avatar. The upload and collection commands route to LoginActivity
 * while AppPrefs holds no positive user id. Avatar changes go to AppPrefs and are announced
 * through avatarRefreshEvent.
 */
package com.ys.resemble.ui.mine;

import android.app.Application;
import android.os.Bundle;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxUtils;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.MineUserInfo;
import com.ys.resemble.ui.login.LoginActivity;
import com.ys.resemble.ui.mine.collection.CollectionListActivity;
import com.ys.resemble.ui.mine.feedback.FeedbackActivity;
import com.ys.resemble.ui.mine.share.ExtensionShareActivity;
import com.ys.resemble.ui.mine.share.ShareActivity;
import com.ys.resemble.ui.mine.upload.MyUploadVideoActivity;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AppUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.DateUtils;
import me.goldze.mvvmhabit.utils.StringUtils;

/**
 * Backs the mine tab: the stored account (a user id above 0 is signed in), the profile and VIP
 * state from the server, and the entries that open the mine pages. Uploads and collections need a
 * login and open LoginActivity without one.
 */
public class MineViewModel extends BaseViewModel<AppRepository> {
    /**
     * Only refresh sets this flag; it sets nickname and userId only while signed in and otherwise
     * leaves them as they were.
     */
    public ObservableField<Boolean> isLogin = new ObservableField<>(false);
    public ObservableField<String> nickname = new ObservableField<>();
    public ObservableField<String> userId = new ObservableField<>();
    /**
     * This default text stays until a successful profile response sets the VIP line.
     */
    public ObservableField<String> vipText = new ObservableField<>("暂未享受免广告特权");
    /** Whether a feedback reply is unread (FeedbackEvent). */
    public ObservableField<Boolean> hasUnreadReply = new ObservableField<>(false);

    public SingleLiveEvent<Void> avatarRefreshEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> openVideoDetailEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> ignoreEvent = new SingleLiveEvent<>();

    public BindingCommand loginCommand = new BindingCommand(() -> startActivity(LoginActivity.class));
    public BindingCommand editProfileCommand = new BindingCommand(() -> startActivity(EditMineActivity.class));
    /**
     * The user id is read at tap time, so a login made after the tab opened takes effect on the
     * next tap.
     */
    public BindingCommand uploadCommand = new BindingCommand(() ->
        startActivity(AppPrefs.getUserId() > 0 ? MyUploadVideoActivity.class : LoginActivity.class));
    public BindingCommand downloadCommand = new BindingCommand(() -> startActivity(DownloadActivity.class));
    public BindingCommand settingCommand = new BindingCommand(() -> startActivity(SettingActivity.class));
    public BindingCommand historyCommand = new BindingCommand(() -> startActivity(HistoryActivity.class));
    public BindingCommand collectionCommand = new BindingCommand(() ->
        startActivity(AppPrefs.getUserId() > 0 ? CollectionListActivity.class : LoginActivity.class));
    public BindingCommand feedbackCommand = new BindingCommand(this::openFeedback);
    public BindingCommand extensionShareCommand = new BindingCommand(() -> startActivity(ExtensionShareActivity.class));
    public BindingCommand shareCommand = new BindingCommand(() -> startActivity(ShareActivity.class));
    /** Copies the bare user id. */
    public BindingCommand copyIdCommand = new BindingCommand(() -> AppUtils.copyToClipboard("" + AppPrefs.getUserId()));

    public MineViewModel(Application application, AppRepository repository) {
        super(application, repository);
    }

    private void openFeedback() {
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 2);
        startActivity(FeedbackActivity.class, bundle);
    }

    /** Shows the stored account at once, then the server's profile and VIP state. */
    public void refresh() {
        // The stored state is shown before the request is sent, so the tab is filled even when the
        // request fails or is slow.
        isLogin.set(AppPrefs.getUserId() > 0);
        if (AppPrefs.getUserId() > 0) {
            nickname.set(AppPrefs.getNickname());
            // The id is prefixed for display; for example, user id 42 shows as "ID:42".
            userId.set("ID:" + AppPrefs.getUserId());
        }
        // This event fires before the request, and fires again from setAvatar when the server
        // returns a usable profile.
        avatarRefreshEvent.call();
        // The profile request sends an empty parameter map.
        model.getMineUserInfo(new HashMap<>())
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<MineUserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<MineUserInfo> response) {
                        // A failed or empty response leaves everything as refresh already set it,
                        // and onError below ignores errors the same way.
                        if (!response.isOk() || response.getResult() == null) {
                            return;
                        }
                        MineUserInfo info = response.getResult();
                        // vip_validity is scaled by 1000 before formatting; for example, 5 becomes
                        // 5000. Any is_vip other than 1 restores the default text.
                        vipText.set(info.getIs_vip() == 1
                            ? "免广告至：" + DateUtils.formatDate(info.getVip_validity() * 1000) : "暂未享受免广告特权");
                        // The server's nickname and avatar are applied only when the user is
                        // signed in and the nickname is non-empty; an empty nickname also skips
                        // the avatar.
                        if (AppPrefs.getUserId() > 0 && !StringUtils.isEmpty(info.getNickname())) {
                            AppPrefs.setNickname(info.getNickname());
                            nickname.set(info.getNickname());
                            setAvatar(info.getHead_img());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public void setAvatar(String url) {
        // A null URL is stored as an empty string, so this method never writes null, and the event
        // then tells observers to reload the avatar.
        AppPrefs.setHeadImg(url == null ? "" : url);
        avatarRefreshEvent.call();
    }
}
