/*
 * Runs the profile tab. It creates a MineViewModel and refreshes it in initData and each time the
 * tab is shown again, and it shows ads after a short delay. It listens both to the view model's
 * events and to RxBus events for login, logout, user-info changes and feedback replies, and
 * updates the view model's login flag, nickname, user id and unread-reply flag from them. The
 * avatar is loaded from the head image stored in AppPrefs, or reset to the default drawable when
 * that value is empty. The same logic is used on login, on user-info changes and on
 * avatarRefreshEvent.
 */
package com.ys.resemble.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentMineBinding;
import com.ys.resemble.event.FeedbackEvent;
import com.ys.resemble.event.LoginEvent;
import com.ys.resemble.event.LogoutEvent;
import com.ys.resemble.event.UserInfoEvent;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.util.ActivityLauncher;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AdStatReporter;
import com.ys.resemble.util.AdUtils;
import com.ys.resemble.widgets.tab.TabFragment;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarUtil;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class MineFragment extends BaseFragment implements TabFragment {

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void initData() {
        super.initData();
        ((MineViewModel) viewModel).refresh();
        // The Handler posts to the current thread's Looper after 500 ms. The ad list is checked
        // when the runnable runs, not when it is posted, and ads are shown only if the list is
        // non-null and non-empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppApplication.adConfig.getAd_position_16() != null && AppApplication.adConfig.getAd_position_16().size() > 0) {
                    AdUtils.showAds(MineFragment.this.getActivity(), AppApplication.adConfig.getAd_position_16(), false);
                }
            }
        }, 500);
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_mine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same two status-bar calls run again in onHiddenChanged whenever the tab becomes
        // visible.
        StatusBarIconUtil.setDarkIcons(getActivity(), true);
        StatusBarUtil.setTransparentAboveContent(getActivity());
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible. Hiding it does nothing here.
        if (!hidden) {
            ((MineViewModel) viewModel).refresh();
            StatusBarIconUtil.setDarkIcons(getActivity(), true);
            StatusBarUtil.setTransparentAboveContent(getActivity());
        }
    }

    @Override
    public BaseViewModel initViewModel() {
        return createViewModel();
    }

    public MineViewModel createViewModel() {
        return new MineViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ((MineViewModel) viewModel).avatarRefreshEvent.observe(this, v -> refreshAvatar(v));
        // The login listener fills the header from AppPrefs and then calls refresh.
        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class).subscribe(event -> onLoginEvent(event)));
        ((MineViewModel) viewModel).openVideoDetailEvent.observe(this, v -> openVideoDetail(v));
        ((MineViewModel) viewModel).ignoreEvent.observe(this, v -> ignoreVoid(v));
        // A sticky subscription, so a FeedbackEvent posted before this point is still delivered
        // and sets hasUnreadReply.
        addSubscribe(RxBus.getDefault().toStickyObservable(FeedbackEvent.class).subscribe(event -> onFeedbackEvent(event)));
        // UserInfoEvent is posted by EditMineViewModel.saveUserInfo after it has written the new
        // nickname and head image to AppPrefs.
        addSubscribe(RxBus.getDefault().toObservable(UserInfoEvent.class).subscribe(event -> onUserInfoChanged(event)));
        addSubscribe(RxBus.getDefault().toObservable(LogoutEvent.class).subscribe(event -> onLogoutEvent(event)));
    }


    /**
     * The event's payload is not read. The nickname and avatar come from AppPrefs.
     */
    private void onUserInfoChanged(UserInfoEvent event) throws Exception {
        ((MineViewModel) viewModel).nickname.set(AppPrefs.getNickname());
        if (!StringUtils.isEmpty(AppPrefs.getHeadImg())) {
            ImageLoader.loadImage(getActivity(), AppPrefs.getHeadImg(), R.drawable.ic_mine_head_default, R.drawable.ic_mine_head_default, ((FragmentMineBinding) binding).ivHead, false);
        } else {
            ((FragmentMineBinding) binding).ivHead.setImageResource(R.drawable.ic_mine_head_default);
        }
    }

    private void onFeedbackEvent(FeedbackEvent event) throws Exception {
        ((MineViewModel) viewModel).hasUnreadReply.set(event.value);
    }

    /**
     * Sets the login flag, nickname and user id text, where a user id of 1024 shows as "ID:1024".
     * It then loads the avatar and refreshes the view model.
     */
    private void onLoginEvent(LoginEvent event) throws Exception {
        ((MineViewModel) viewModel).isLogin.set(true);
        ((MineViewModel) viewModel).nickname.set(AppPrefs.getNickname());
        ((MineViewModel) viewModel).userId.set("ID:" + AppPrefs.getUserId());
        if (!StringUtils.isEmpty(AppPrefs.getHeadImg())) {
            ImageLoader.loadImage(getActivity(), AppPrefs.getHeadImg(), R.drawable.ic_mine_head_default, R.drawable.ic_mine_head_default, ((FragmentMineBinding) binding).ivHead, false);
        } else {
            ((FragmentMineBinding) binding).ivHead.setImageResource(R.drawable.ic_mine_head_default);
        }
        ((MineViewModel) viewModel).refresh();
    }

    /**
     * Clears the login flag and passes an empty avatar to setAvatar before making the two
     * AdStatReporter calls.
     */
    private void onLogoutEvent(LogoutEvent event) throws Exception {
        ((MineViewModel) viewModel).isLogin.set(false);
        ((MineViewModel) viewModel).setAvatar("");
        AdStatReporter.report(false, false);
        AdStatReporter.report();
    }

    /**
     * Observer for ignoreEvent. The value is dropped.
     */
    private static void ignoreVoid(Void v) {
        //nothing to do
    }
    private void openVideoDetail(Void v) {
        // Opens VideoPlayDetailActivity through ActivityLauncher with two empty strings and the
        // constant 21365.
        ActivityLauncher.launch(getActivity(), VideoPlayDetailActivity.class, "", "", 21365);
    }

    private void refreshAvatar(Void v) {
        // When StringUtils.isEmpty(AppPrefs.getHeadImg()) is true, the default drawable is set
        // directly instead of loading an image.
        if (!StringUtils.isEmpty(AppPrefs.getHeadImg())) {
            ImageLoader.loadImage(getActivity(), AppPrefs.getHeadImg(), R.drawable.ic_mine_head_default, R.drawable.ic_mine_head_default, ((FragmentMineBinding) binding).ivHead, false);
        } else {
            ((FragmentMineBinding) binding).ivHead.setImageResource(R.drawable.ic_mine_head_default);
        }
    }
}
