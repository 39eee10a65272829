/*
 * Provides the "mine" tab page: it shows login state, nickname, user id, avatar and an
 * unread-feedback flag from MineSmallVideoViewModel. Updates arrive through ViewModel LiveData and
 * through RxBus events for login, feedback and user info. Each handler re-reads profile values
 * from AppPrefs rather than from the event. User info is loaded when data initializes, after
 * login, and whenever the host activity shows this tab again, and each time the tab becomes
 * visible it resets the status bar.
 */
package com.ys.resemble.ui.smallvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentSmallVideoMineBinding;
import com.ys.resemble.event.FeedbackEvent;
import com.ys.resemble.event.LoginEvent;
import com.ys.resemble.event.UserInfoEvent;
import com.ys.resemble.ui.homecontent.videodetail.VideoPlayDetailActivity;
import com.ys.resemble.util.ActivityLauncher;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.widgets.tab.TabFragment;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.utils.StatusBarUtil;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class MineSmallVideoFragment extends BaseFragment<FragmentSmallVideoMineBinding, MineSmallVideoViewModel> implements TabFragment {
    /**
     * Does nothing; it serves as the observer for events this page accepts but does not act on.
     */
    private static void onEmptyEvent(Void v) { }
    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_small_video_mine;
    }

    @Override
    public MineSmallVideoViewModel initViewModel() {
        return newViewModel();
    }

    public MineSmallVideoViewModel newViewModel() {
        return new MineSmallVideoViewModel(
                AppApplication.getInstance(),
                RepositoryProvider.provideRepository()
        );
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // LiveData observers are tied to this fragment's lifecycle. The RxBus subscriptions are
        // passed to addSubscribe.
        viewModel.loginSuccessEvent.observe(this, this::refreshAvatar);
        //登陆
        addSubscribe(RxBus.getDefault()
                .toObservable(LoginEvent.class)
                .subscribe(this::onLoginEvent));
        viewModel.refreshEvent.observe(this, this::onOpenVideoDetail);
        // Observing with the no-op means loginRequiredEvent has no visible effect on this page.
        viewModel.loginRequiredEvent.observe(this, MineSmallVideoFragment::onEmptyEvent);

        // A sticky subscription, unlike the other two, so a FeedbackEvent posted before this point
        // can still set the unread-reply flag.
        addSubscribe(RxBus.getDefault()
                .toStickyObservable(FeedbackEvent.class)
                .subscribe(this::onFeedbackEvent));

        //更新用户信息
        addSubscribe(RxBus.getDefault()
                .toObservable(UserInfoEvent.class)
                .subscribe(this::onUserInfoChanged));


    }

    // 更新头像
    private void onUserInfoChanged(UserInfoEvent event) throws Exception {
        // Takes nickname and avatar from AppPrefs, not from the event, so AppPrefs must already
        // hold the new values when UserInfoEvent is posted.
        viewModel.nickname.set(AppPrefs.getNickname());

        if (!StringUtils.isEmpty(AppPrefs.getHeadImg())) {
            ImageLoader.loadImage(getActivity(), AppPrefs.getHeadImg(), R.drawable.ic_mine_head_default,R.drawable.ic_mine_head_default, binding.ivAvatar, false);
        }else {
            binding.ivAvatar.setImageResource(R.drawable.ic_mine_head_default);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status-bar setup is repeated in onHiddenChanged, because the host activity switches tabs
        // by hide and show and sets light icons itself.
        StatusBarIconUtil.setDarkIcons(getActivity(), true);
        StatusBarUtil.setTransparentAboveContent(getActivity());

    }

    private void refreshAvatar(Void v) {
        // An empty head-image value shows the default drawable directly; otherwise the default is
        // used as placeholder and error image while the URL loads.
        if (!StringUtils.isEmpty(AppPrefs.getHeadImg())) {
            ImageLoader.loadImage(getActivity(), AppPrefs.getHeadImg(), R.drawable.ic_mine_head_default,R.drawable.ic_mine_head_default, binding.ivAvatar, false);
        }else {
            binding.ivAvatar.setImageResource(R.drawable.ic_mine_head_default);
        }
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        // Marks the user as logged in and fills the fields from AppPrefs; the id shows as "ID:"
        // plus the stored id, for example "ID:42". It then reloads user info through the
        // ViewModel.
        viewModel.isLoggedIn.set(true);
        viewModel.nickname.set(AppPrefs.getNickname());
        viewModel.userId.set("ID:"+AppPrefs.getUserId());

        if (!StringUtils.isEmpty(AppPrefs.getHeadImg())) {
            ImageLoader.loadImage(getActivity(), AppPrefs.getHeadImg(), R.drawable.ic_mine_head_default,R.drawable.ic_mine_head_default, binding.ivAvatar, false);
        }else {
            binding.ivAvatar.setImageResource(R.drawable.ic_mine_head_default);
        }
        viewModel.loadUserInfo();
    }

    private void onFeedbackEvent(FeedbackEvent event) throws Exception {
        // The unread-reply flag takes the event value as it is.
        viewModel.hasUnreadReply.set(event.value);
    }

    private void onOpenVideoDetail(Void v) {
        // Opens VideoPlayDetailActivity through ActivityLauncher with two empty strings and a
        // fixed number.
        ActivityLauncher.launch(getActivity(), VideoPlayDetailActivity.class, "", "",21365);
    }

    @Override
    public BaseFragment getFragment() {
        // Returning itself lets MainSmallVideoActivity add, show and hide this page through the
        // TabFragment interface.
        return this;
    }

    @Override
    public void initData() {
        super.initData();
        // First load of user info; onLoginEvent and onHiddenChanged reload it later.
        viewModel.loadUserInfo();

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden turns false when the activity shows this tab again, so user info is refreshed and
        // the status bar is set back to dark icons over transparent content.
        if (!hidden) {
            viewModel.loadUserInfo();
            StatusBarIconUtil.setDarkIcons(getActivity(), true);
            StatusBarUtil.setTransparentAboveContent(getActivity());
        }
    }

}
