/*
 * Shows the promotion share page. initData asks ExtensionShareViewModel for the share info, and
 * shareInfoEvent delivers an ExtensionShareEntry that renderShareEntry stores and draws as a QR
 * code plus a list of reward rules. shareClickEvent opens a share dialog built from the stored
 * entry. The entry field is the state shared between rendering and the dialog, so a share click
 * does nothing until the info has arrived at least once.
 */
package com.ys.resemble.ui.mine.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dormelor.sdk.library.DensityUtils;
import com.dormelor.sdk.library.QRCodeUtils;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityExtensionShareBinding;
import com.ys.resemble.entity.ExtensionShareEntry;
import com.ys.resemble.widgets.dialog.ExtensionShareDialog;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.StatusBarUtil;
import me.goldze.mvvmhabit.utils.StringUtils;

public class ExtensionShareActivity extends BaseActivity {

    /**
     * Created lazily on the first click that finds an entry, then reused for every later click.
     */
    private ExtensionShareDialog shareDialog;

    /**
     * Set by renderShareEntry; stays null until the first shareInfoEvent.
     */
    private ExtensionShareEntry shareEntry;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_extension_share;
    }

    @Override
    public int getBindingVariable() {
        // data binding variable id of the view model
        return 12;
    }

    @Override
    public BaseViewModel initViewModel() {
        return buildViewModel();
    }

    @Override
    public void initData() {
        super.initData();

        ((ExtensionShareViewModel) viewModel).loadShareInfo();

    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ((ExtensionShareViewModel) viewModel).shareClickEvent.observe(this,this::showShareDialog);

        ((ExtensionShareViewModel) viewModel).shareInfoEvent.observe(this,this::renderShareEntry);

    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this){
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    public ExtensionShareViewModel buildViewModel() {
        return new ExtensionShareViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }

    private void renderShareEntry(ExtensionShareEntry shareEntry) {

        this.shareEntry = shareEntry;

        // The QR code is drawn only when this check on getWx_app_url() returns false; otherwise
        // ivQrCode keeps its current image. Both sides are 180.0F passed through
        // DensityUtils.dpToPx with this activity.
        if (!StringUtils.isEmpty(shareEntry.getWx_app_url())){
            Bitmap bitmap = QRCodeUtils.createQRCode(shareEntry.getWx_app_url(),
                    DensityUtils.dpToPx(this, 180.0F),
                    DensityUtils.dpToPx(this, 180.0F),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            ((ActivityExtensionShareBinding) binding).ivQrCode.setImageBitmap(bitmap);

        }

        // The rule list is rebuilt only when invited_conf has entries, and removeAllViews runs
        // first so a repeat render does not stack duplicate rows. With no entries the previous
        // rules stay.
        if (shareEntry.getInvited_conf() != null && shareEntry.getInvited_conf().size() > 0){
            ((ActivityExtensionShareBinding) binding).llRewardRules.removeAllViews();

            View header = LayoutInflater.from(this).inflate(R.layout.extension_share_tv,null);

            TextView title = header.findViewById(R.id.tv_name);
            // getInvited_reward is cast to int and then divided by 60*60*24 = 86400 seconds per
            // day, truncating: 259200 gives 3 days and 100000 gives 1.
            title.setText("每成功推广1人，送"+((int) shareEntry.getInvited_reward())/(60*60*24)+"天免广告，可无限叠加~");
            ((ActivityExtensionShareBinding) binding).llRewardRules.addView(header);

            for (int i = 0; i < shareEntry.getInvited_conf().size(); i++) {
                View item = LayoutInflater.from(this).inflate(R.layout.extension_share_tv,null);

                TextView tv = item.findViewById(R.id.tv_name);
                // A vip reward of exactly 0 marks the tier as lifetime; any other value is
                // converted to whole days the same way as the header, e.g. 604800 gives 7.
                if (shareEntry.getInvited_conf().get(i).getInvited_reward_vip() == 0){
                    tv.setText("累计推广"+shareEntry.getInvited_conf().get(i).getInvited_user()+"人，送终身免广告特权~");

                }else {
                    tv.setText("累计推广"+shareEntry.getInvited_conf().get(i).getInvited_user()+"人，额外送"+((int) shareEntry.getInvited_conf().get(i).getInvited_reward_vip())/(60*60*24)+"天免广告~");

                }
                ((ActivityExtensionShareBinding) binding).llRewardRules.addView(item);
            }
        }
    }

    private void showShareDialog(Void unused) {

        // Clicks that arrive before the share info has been rendered are ignored.
        if (shareEntry != null){

            if (shareDialog == null){
                // The dialog keeps the entry given here; a later renderShareEntry updates
                // shareEntry but not an already built dialog.
                shareDialog = new ExtensionShareDialog(ExtensionShareActivity.this,ExtensionShareActivity.this,shareEntry);
            }
            shareDialog.show();

        }

    }


}
