/*
 * Hosts a three-tab screen (small video, share, mine) whose pages are fragments added once and
 * afterwards only shown or hidden. Choosing a tab calls onTabSelected, which finds or creates that
 * tab's fragment, hides the previous one and recolors the tab bar to suit the page. On every
 * onStart the activity asks for external storage access. Denial brings up a dialog that leads to
 * system settings. A grant, while the AppPrefs asked-flag is 0, sets the flag and requests
 * whichever location and phone-state permissions are still missing.
 */
package com.ys.resemble.ui.smallvideo;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.dormelor.sdk.library.DialogClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityMainSmallVideoBinding;
import com.ys.resemble.ui.sharecontent.ExtensionShareFragment;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.PermissionSettingsHelper;
import com.ys.resemble.widgets.tab.TabFragment;
import com.ys.resemble.widgets.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class MainSmallVideoActivity extends BaseActivity<ActivityMainSmallVideoBinding, MainSmallVideoViewModel> implements TabLayout.OnTabSelectListener {


    /**
     * The page now visible, or null before the first selection; onTabSelected hides it before the
     * next page appears.
     */
    private TabFragment currentFragment;


    /**
     * Requested only after storage access is granted and only while the AppPrefs asked-flag reads
     * 0.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * Gathers the entries of PERMISSIONS that are not yet granted so they can be requested in one
     * call.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    @Override

    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_main_small_video;
    }

    @Override
    public void initData() {
        super.initData();
        ArrayList<TabLayout.TabItem> tabList = new ArrayList<>();

        // Each tab pairs its icon, label and color selector with a fragment class and an index;
        // the class's simple name later serves as the fragment tag.
        tabList.add(new TabLayout.TabItem(
                R.drawable.selector_tab_home,
                R.string.main_tab_small_video,
                R.drawable.selector_tab_home_color,
                -1,
                SmallVideoFragment.class, 0
        ));

        tabList.add(new TabLayout.TabItem(
                R.drawable.selector_tab_share,
                R.string.main_tab_share,
                R.drawable.selector_tab_home_color,
                -1,
                ExtensionShareFragment.class, 1
        ));

        tabList.add(new TabLayout.TabItem(
                R.drawable.selector_tab_mine,
                R.string.main_tab_mine,
                R.drawable.selector_tab_home_color,
                -1,
                MineSmallVideoFragment.class, 2
        ));


        // Passing this makes onTabSelected the callback that swaps pages.
        binding.tabLayout.setTabData(tabList, this);

        binding.tabLayout.setBackgroundColor(getResources().getColor(R.color.color_1C1C1C));

        // The intent's "id" extra picks the starting tab; when it is missing, index 0, the
        // small-video tab, is used.
        int id = getIntent().getIntExtra("id", 0);
        binding.tabLayout.setCurrentTab(id);
    }


    @Override
    public void onTabSelected(TabLayout.TabItem tab) {
        TabFragment fragment = null;
        try {
            // Looks up the fragment by the same simple-name tag used when adding it, so each tab's
            // fragment is created once and keeps its state while hidden.
            fragment = (TabFragment) getSupportFragmentManager().findFragmentByTag(tab.fragmentClass.getSimpleName());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (fragment == null) {
                // newInstance needs an accessible no-arg constructor; when it fails, the catch
                // blocks only print the trace, and both currentFragment and the visible page stay
                // unchanged.
                fragment = tab.fragmentClass.newInstance();
                //添加
                ft.add(R.id.mFragmentContainerLayout, fragment.getFragment(), tab.fragmentClass.getSimpleName());
                //隐藏当前页面
                if (currentFragment != null) {
                    ft.hide(currentFragment.getFragment());
                }
                // commitAllowingStateLoss lets the switch proceed even after the activity's state
                // is saved, accepting that the transaction may not survive a restore.
                ft.commitAllowingStateLoss();
            } else {
                ft.show(fragment.getFragment());
                //隐藏当前页面
                if (currentFragment != null) {
                    ft.hide(currentFragment.getFragment());
                }
                ft.commitAllowingStateLoss();
            }
            currentFragment = fragment;


            // The small-video page gets the dark 1C1C1C bar, and the share and mine pages get
            // white; any other class leaves the previous color.
            if (currentFragment.getFragment().getClass().equals(SmallVideoFragment.class)) {

                binding.tabLayout.setBackgroundColor(getResources().getColor(R.color.color_1C1C1C));

            } else if (currentFragment.getFragment().getClass().equals(ExtensionShareFragment.class)) {
                binding.tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
            } else if (currentFragment.getFragment().getClass().equals(MineSmallVideoFragment.class)) {
                binding.tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status-bar icons suit the dark small-video page.
        StatusBarIconUtil.setLightIcons(this);
    }


    @Override
    public int getBindingVariable() {
        return 12;
    }

    @Override
    public MainSmallVideoViewModel initViewModel() {
        return newViewModel();
    }

    public MainSmallVideoViewModel newViewModel() {
        return new MainSmallVideoViewModel(
                AppApplication.getInstance(),
                RepositoryProvider.provideRepository()
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to the activity repeats the storage check, and the
        // denial dialog, until access is granted.
        requestStoragePermission();
    }

    public void requestStoragePermission() {
        // 获取sd卡存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(MainSmallVideoActivity.this);
            addSubscribe(rxPermissions
                    .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe(granted ->
                    {
                        // The dialog cannot be cancelled and its only button goes to settings.
                        if (!granted) {
                            Dialog dialog;
                            DialogClickListener listener = DialogClickListener.wrap(this::onSettingsClick);
                            dialog = new AlertDialog.Builder(this, R.style.BDAlertDialog)
                                    .setTitle("提示")
                                    .setMessage("请给予读写手机存储的权限，否则无法正常使用")
                                    .setPositiveButton("去设置", listener)
                                    .setCancelable(false)
                                    .create();
                            listener.clearOnDetach(dialog);
                            dialog.show();

                        } else {

                            // The flag is set to 1 before the request, so the location and
                            // phone-state prompt appears only while the flag reads 0, whatever the
                            // user answers.
                            if (AppPrefs.getPermissionAskedFlag() == 0) {
                                AppPrefs.setPermissionAskedFlag(1);
                                for (String perm : PERMISSIONS) {
                                    if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                                        pendingPermissions.add(perm);
                                    }
                                }

                                if (!pendingPermissions.isEmpty()) {
                                    // Only the missing permissions are requested, under request
                                    // code 1; when all are granted, nothing is shown.
                                    ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 1);
                                }

                            }

                        }
                    }));
        }
    }

    /**
     * Dismisses the dialog before leaving for settings; when the user returns, onStart runs the
     * check again and shows a new dialog if access is still denied.
     */
    private void onSettingsClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PermissionSettingsHelper.openSettings(this);
    }

}
