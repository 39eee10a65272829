/*
 * Shows the share-reward tab. On start it shows a loading animation and asks the view model for
 * share info with type 0. The view model sends the result back through entryEvent, and bindEntry
 * then draws the QR code and the reward rules and keeps the entry. A share click arrives through
 * showDialogEvent and opens a dialog built from that kept entry. Showing the tab again reloads
 * with type 1, which refreshes the content without touching the loading or empty flags.
 */
package com.ys.resemble.ui.sharecontent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dormelor.sdk.library.DensityUtils;
import com.dormelor.sdk.library.QRCodeUtils;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.FragmentExtensionShareBinding;
import com.ys.resemble.entity.ExtensionShareEntry;
import com.ys.resemble.widgets.dialog.ExtensionShareDialog;
import com.ys.resemble.widgets.tab.TabFragment;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.StatusBarIconUtil;

public class ExtensionShareFragment extends BaseFragment<FragmentExtensionShareBinding, ExtensionShareFragmentViewModel> implements TabFragment {

    /**
     * The last entry delivered by entryEvent. It stays null until the first successful load, and
     * showShareDialog does nothing while it is null.
     */
    private ExtensionShareEntry entry;
    /**
     * Created on the first share click and reused afterwards, so it keeps the entry it was built
     * with even when later reloads bind a newer one.
     */
    private ExtensionShareDialog dialog;

    @Override
    public int initVariableId() {
        return 12;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_extension_share;
    }

    public ExtensionShareFragmentViewModel createViewModel() {
        return new ExtensionShareFragmentViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void initData() {
        super.initData();
        Glide.with(this).load(R.drawable.ic_is_loading).into(binding.loadingImage);
        // Type 0 is the initial load. Only for type 0 does the view model switch the loading and
        // empty flags.
        viewModel.loadShareInfo(0);
    }

    @Override
    public ExtensionShareFragmentViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.showDialogEvent.observe(this, ExtensionShareFragment.this::showShareDialog);
        viewModel.entryEvent.observe(this, ExtensionShareFragment.this::bindEntry);
    }

    private void bindEntry(ExtensionShareEntry entry) {
        this.entry = entry;
        if (!StringUtils.isEmpty(entry.getWx_app_url())) {
            // The QR code encodes wx_app_url as a 180dp square with the launcher icon as its logo.
            // An empty url skips this, and the image set by any earlier bind stays.
            Bitmap bitmap = QRCodeUtils.createQRCode(entry.getWx_app_url(), DensityUtils.dpToPx(getActivity(), 180.0F), DensityUtils.dpToPx(getActivity(), 180.0F), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            binding.qrImage.setImageBitmap(bitmap);
        }
        //绑定累计推广
        if (entry.getInvited_conf() != null && entry.getInvited_conf().size() > 0) {
            // Clears rows from earlier binds, so the type 1 reloads from onHiddenChanged do not
            // stack duplicate rows.
            binding.inviteContainer.removeAllViews();
            //顶部说明
            final View header = LayoutInflater.from(getActivity()).inflate(R.layout.extension_share_tv, null);
            final TextView title = header.findViewById(R.id.tv_name);
            // The reward is cast to int and then divided by 86400 as integers. For example, 259200
            // gives 3 days and 100000 gives 1.
            title.setText("每成功推广1人，送" + (int) (entry.getInvited_reward()) / 86400 + "天免广告，可无限叠加~");
            binding.inviteContainer.addView(header);

            for (int i = 0; i < entry.getInvited_conf().size(); i++) {
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.extension_share_tv, null);
                final TextView rule = view.findViewById(R.id.tv_name);

                // A vip reward of 0 is shown as the lifetime ad-free tier, and any other value as
                // extra days. For example, invited_user 10 with 604800 reads as 10 people for 7
                // extra days.
                if ((entry.getInvited_conf().get(i)).getInvited_reward_vip() == 0) {
                    rule.setText("累计推广" + (entry.getInvited_conf().get(i)).getInvited_user() + "人，送终身免广告特权~");
                } else {
                    rule.setText("累计推广" + (entry.getInvited_conf().get(i)).getInvited_user() + "人，额外送" + (int) (entry.getInvited_conf().get(i)).getInvited_reward_vip() / 86400 + "天免广告~");
                }
                binding.inviteContainer.addView(view);
            }
        }
    }


    /**
     * The Void argument only carries the click signal from showDialogEvent.
     */
    private void showShareDialog(Void unused) {
        if (entry != null) {
            if (dialog == null) {
                dialog = new ExtensionShareDialog(getActivity(),getActivity(), entry);
            }
            dialog.show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, sets light status-bar icons and silently reloads with type 1,
        // so the loading and empty views are not toggled.
        if (!hidden){
            StatusBarIconUtil.setLightIcons(getActivity());
            viewModel.loadShareInfo(1);
        }
    }
}
