/*
 * Runs a radar-style scan screen where a scan is a timed visual state: it asks for fine location
 * permission when the view model fires permissionEvent and toggles the scan once permission is
 * granted. Whether a scan is running is read from viewModel.scanText: the text "点击扫描" means idle,
 * and any other text means scanning. Starting a scan swaps the switch image, starts the animation
 * and posts resetScanRunnable to return to idle after 3000 ms. A manual stop, hiding the fragment
 * and destroying it each remove that pending callback, so a stale runnable cannot end a later scan
 * early.
 */
package com.ys.resemble.ui.radar;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AlertDialog;

import com.dormelor.sdk.library.DialogClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentRadarBinding;
import com.ys.resemble.util.PermissionSettingsHelper;
import com.ys.resemble.widgets.tab.TabFragment;

import me.goldze.mvvmhabit.base.BaseFragment;

public class RadarFragment extends BaseFragment<FragmentRadarBinding, RadarViewModel> implements TabFragment {

    //动画
    private Animation scanAnimation;
    /**
     * Holds the pending auto-stop; it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler handler  = new Handler();

    /**
     * Runs 3000 ms after a scan starts and does the same three steps as a manual stop.
     */
    private Runnable resetScanRunnable = new Runnable() {
        @Override
        public void run() {
            viewModel.scanText.set("点击扫描");
            binding.switchImage.setImageResource(R.drawable.ic_switch_close);
            //停止动画
            binding.radarImage.clearAnimation();
        }
    };

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_radar;
    }

    @Override
    public RadarViewModel initViewModel() {
        return new RadarViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void initData() {
        super.initData();
        //动画加载
        scanAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shape_radar_play);
        // A linear interpolator keeps the animation at a steady rate through each repeat instead
        // of easing in and out.
        scanAnimation.setInterpolator(new LinearInterpolator());
        scanAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {

            }

            @Override
            public void onAnimationEnd(Animation a) {

            }

            @Override
            public void onAnimationRepeat(Animation a) {

            }
        });
    }

    /**
     * Relies on scanText holding a non-null value. Example: tap while idle, the scan starts and a
     * reset is due at 3000 ms; tap again at 1000 ms, the pending reset is removed and the screen
     * goes idle. A new scan started after that gets its own full 3000 ms.
     */
    public void toggleScan() {
        if (!viewModel.scanText.get().equals("点击扫描")) {
            handler.removeCallbacks(resetScanRunnable);
            viewModel.scanText.set("点击扫描");
            binding.switchImage.setImageResource(R.drawable.ic_switch_close);
            //停止动画
            binding.radarImage.clearAnimation();
        } else {
            //开始扫描
            viewModel.scanText.set("正在扫描附近的资源...");
            binding.switchImage.setImageResource(R.drawable.ic_switch_open);
            binding.radarImage.startAnimation(scanAnimation);
            handler.postDelayed(resetScanRunnable, 3000);
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The scan is never started directly from here: each permissionEvent triggers a permission
        // request, and only a granted result toggles the scan.
        viewModel.permissionEvent.observe(this, this::requestLocationPermission);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a queued reset from touching the binding and view model after the fragment is
        // destroyed.
        handler.removeCallbacks(resetScanRunnable);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment stops a running scan the same way a manual stop does; showing it
        // again does not restart the scan.
        if (hidden) {
            if (!viewModel.scanText.get().equals("点击扫描")) {
                handler.removeCallbacks(resetScanRunnable);
                viewModel.scanText.set("点击扫描");
                binding.switchImage.setImageResource(R.drawable.ic_switch_close);
                //停止动画
                binding.radarImage.clearAnimation();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void requestLocationPermission(Void unused) {
        // The permission subscription goes to the base fragment rather than being held in a field.
        addSubscribe(new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(this::onPermissionResult));
    }

    /**
     * A granted result calls toggleScan, so a grant while a scan is running stops that scan.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (!granted) {
            DialogClickListener listener = DialogClickListener.wrap(this::openLocationSettings);
            // The dialog cannot be dismissed by back or an outside tap, and its only button leads
            // to the settings screen.
            AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.BDAlertDialog)
                    .setTitle("提示")
                    .setMessage("未开启定位权限,请手动到设置去开启权限")
                    .setPositiveButton("去设置", listener)
                    .setCancelable(false)
                    .create();
            listener.clearOnDetach(dialog);
            dialog.show();
            return;
        }
        toggleScan();
    }

    /**
     * Closes the dialog before handing off to the settings helper.
     */
    private void openLocationSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        PermissionSettingsHelper.openSettings(getActivity());
    }
}
