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
import me.goldze.mvvmhabit.utils.O0000o;
import me.goldze.mvvmhabit.utils.O000O00o;
import me.goldze.mvvmhabit.utils.O00oOooO;

/**
 * The mine tab. It shows login state, nickname and avatar, and keeps them current through RxBus
 * events and view-model events.
 */
public class MineFragment extends BaseFragment implements TabFragment {

    @Override
    public int O000000o() {
        return 12;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void O00000o0() {
        super.O00000o0();
        ((MineViewModel) O00000oo).refresh();
        // The ad is shown 500 ms after refresh, and only if ad_position_16 is non-null and
        // non-empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppApplication.appConfig.getAd_position_16() != null && AppApplication.appConfig.getAd_position_16().size() > 0) {
                    AdUtils.showAds(MineFragment.this.getActivity(), AppApplication.appConfig.getAd_position_16(), false);
                }
            }
        }, 500);
    }

    @Override
    public int O000000o(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_mine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        O00oOooO.O000000o(getActivity(), true);
        O0000o.O00000Oo(getActivity());
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refresh and the same two calls as onCreate rerun only when the tab becomes visible
        // again, not when it is hidden.
        if (!hidden) {
            ((MineViewModel) O00000oo).refresh();
            O00oOooO.O000000o(getActivity(), true);
            O0000o.O00000Oo(getActivity());
        }
    }

    @Override
    public BaseViewModel O00000oO() {
        return createViewModel();
    }

    public MineViewModel createViewModel() {
        return new MineViewModel(AppApplication.getApplication(), RepositoryProvider.getInstance());
    }

    @Override
    public void h_() {
        super.h_();
        ((MineViewModel) O00000oo).avatarRefreshEvent.observe(this, v -> refreshAvatar(v));
        O000000o(RxBus.getDefault().toObservable(LoginEvent.class).subscribe(event -> onLoginEvent(event)));
        ((MineViewModel) O00000oo).openVideoDetailEvent.observe(this, v -> openVideoDetail(v));
        ((MineViewModel) O00000oo).ignoreEvent.observe(this, v -> ignoreVoid(v));
        // Sticky, so a FeedbackEvent posted before this subscription is still delivered once
        // subscribed.
        O000000o(RxBus.getDefault().toStickyObservable(FeedbackEvent.class).subscribe(event -> onNicknameChanged(event)));
        O000000o(RxBus.getDefault().toObservable(UserInfoEvent.class).subscribe(event -> onUserInfoChanged(event)));
        O000000o(RxBus.getDefault().toObservable(LogoutEvent.class).subscribe(event -> onLogoutEvent(event)));
    }


    /**
     * Reads AppPrefs rather than the event, so it relies on EditMineViewModel writing prefs before
     * it posts.
     */
    private void onUserInfoChanged(UserInfoEvent event) throws Exception {
        ((MineViewModel) O00000oo).nickname.set(AppPrefs.getNickname());
        if (!O000O00o.O000000o(AppPrefs.getHeadImg())) {
            ImageLoader.load(getActivity(), AppPrefs.getHeadImg(), R.drawable.ic_mine_head_default, R.drawable.ic_mine_head_default, ((FragmentMineBinding) O00000oO).ivHead, false);
        } else {
            ((FragmentMineBinding) O00000oO).ivHead.setImageResource(R.drawable.ic_mine_head_default);
        }
    }

    private void onNicknameChanged(FeedbackEvent event) throws Exception {
        ((MineViewModel) O00000oo).updatedNickname.set(event.nickname);
    }

    /**
     * Sets login state, nickname, user id and avatar from AppPrefs. refresh() runs only after
     * these are set.
     */
    private void onLoginEvent(LoginEvent event) throws Exception {
        ((MineViewModel) O00000oo).isLogin.set(true);
        ((MineViewModel) O00000oo).nickname.set(AppPrefs.getNickname());
        ((MineViewModel) O00000oo).userId.set("ID:" + AppPrefs.getUserId());
        if (!O000O00o.O000000o(AppPrefs.getHeadImg())) {
            ImageLoader.load(getActivity(), AppPrefs.getHeadImg(), R.drawable.ic_mine_head_default, R.drawable.ic_mine_head_default, ((FragmentMineBinding) O00000oO).ivHead, false);
        } else {
            ((FragmentMineBinding) O00000oO).ivHead.setImageResource(R.drawable.ic_mine_head_default);
        }
        ((MineViewModel) O00000oo).refresh();
    }

    /**
     * Clears login state and the avatar, then makes both AdStatReporter calls.
     */
    private void onLogoutEvent(LogoutEvent event) throws Exception {
        ((MineViewModel) O00000oo).isLogin.set(false);
        ((MineViewModel) O00000oo).setAvatar("");
        AdStatReporter.report(false, false);
        AdStatReporter.report();
    }

    private static void ignoreVoid(Void v) {
        //nothing to do
    }
    private void openVideoDetail(Void v) {
        ActivityLauncher.launch(getActivity(), VideoPlayDetailActivity.class, "", "", 21365);
    }

    private void refreshAvatar(Void v) {
        // When O000O00o.O000000o(AppPrefs.getHeadImg()) is true, the default drawable is set
        // directly instead of loading an image.
        if (!O000O00o.O000000o(AppPrefs.getHeadImg())) {
            ImageLoader.load(getActivity(), AppPrefs.getHeadImg(), R.drawable.ic_mine_head_default, R.drawable.ic_mine_head_default, ((FragmentMineBinding) O00000oO).ivHead, false);
        } else {
            ((FragmentMineBinding) O00000oO).ivHead.setImageResource(R.drawable.ic_mine_head_default);
        }
    }
}
