/*
 * Hosts the feedback form and connects it to FeedBackViewModel. initData pre-fills the text from
 * the intent's "content" and "flag", loads the type list with that flag, and copies every edit
 * into the view model's content and word count. The model's picker event shows a photo popup. A
 * choice asks for camera permission on Android M and later, then starts TakePhotoSelectActivity,
 * whose returned path is shown and handed to uploadImage. URL events open links, and FeedbackEvent
 * values from RxBus set the unread-reply flag.
 */
package com.ys.resemble.ui.mine.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;

import com.dormelor.sdk.library.RxBus;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ys.resemble.R;
import com.ys.resemble.app.AppApplication;
import com.ys.resemble.app.BaseActivity;
import com.ys.resemble.app.RepositoryProvider;
import com.ys.resemble.databinding.ActivityFeedbackBinding;
import com.ys.resemble.event.FeedbackEvent;
import com.ys.resemble.util.KeyboardUtils;
import com.ys.resemble.util.SoftKeyboardListener;
import com.ys.resemble.util.ToastUtil;
import com.ys.resemble.widgets.dialog.PhotoPickerPopup;

import java.io.File;

import me.goldze.mvvmhabit.utils.StatusBarUtil;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class FeedbackActivity extends BaseActivity<ActivityFeedbackBinding, FeedBackViewModel> implements SoftKeyboardListener.OnSoftKeyboardChangeListener {

    private int flag;
    private PhotoPickerPopup pickerDialog;
    private String content;

    private void startPhotoSelect(int flag, int requestCode) {
        startActivityForResult(new Intent(this, TakePhotoSelectActivity.class)
                .putExtra("flag", flag), requestCode);
    }

    /**
     * Popup position 2 starts the selector with flag 1 and request 101; position 1 uses flag 2 and
     * request 102. A denied permission or any other position does nothing.
     */
    private void onPermissionResult(int position, Boolean granted) throws Exception {
        if (granted) {
            if (position == 2) {
                startPhotoSelect(1, 101);
            } else if (position == 1) {
                startPhotoSelect(2, 102);
            }
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_feedback;
    }

    private void onFeedbackEvent(FeedbackEvent event) throws Exception {
        viewModel.hasUnreadReply.set(event.value);
    }

    /**
     * Hides the keyboard first. The popup is created once and reused, and its listener is set
     * again on every show, replacing the previous one.
     */
    private void showPicker(Void unused) {
        KeyboardUtils.getInstance().hideKeyboard(this);
        if (pickerDialog == null) {
            pickerDialog = new PhotoPickerPopup(this);
        }
        pickerDialog.showAtLocation(binding.etFeedback, Gravity.BOTTOM, 0, 0);
        pickerDialog.setOnItemSelectedListener(new PhotoPickerPopup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                onPickerItemClick(position);
            }
        });
    }

    private void openUrl(String url) {
        ToastUtil.openUrl(FeedbackActivity.this, url);
    }

    @Override
    public void onSoftKeyboardChanged(int height) {
        scrollToBottom();
    }

    /**
     * 让布局向上移动
     */
    private void scrollToBottom() {
        // The scroll is posted 100 ms later so it runs after the keyboard change has been laid
        // out; 1000 is a fixed pixel offset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.scrollView.scrollTo(0, 1000);
            }
        }, 100);
    }

    public void onPickerItemClick(int index) {
        // Below Android M no runtime permission is requested, so the same position mapping runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(FeedbackActivity.this);
            addSubscribe(rxPermissions.request("android.permission.CAMERA")
                    .subscribe(granted -> onPermissionResult(index, granted)));
        } else {
            if (index == 2) {
                startPhotoSelect(1, 101);
            } else if (index == 1) {
                startPhotoSelect(2, 102);
            }

        }

    }

    @Override
    public int getBindingVariable() {
        // The screen layout is bound with variable id 12; the model's type rows use the same id.
        return 12;
    }

    @Override
    public FeedBackViewModel initViewModel() {
        return createViewModel();
    }

    @Override
    public void initData() {
        super.initData();
        content = getIntent().getStringExtra("content");
        flag = getIntent().getIntExtra("flag", 0);
        // Flag 1 with text appends a not-found request, and flag 3 only changes the hint. Any
        // other flag with text appends a playback-problem note. The model's content is set by hand
        // because the text watcher is attached only further down, after this pre-fill.
        if (flag == 1 && !StringUtils.isEmpty(content)) {
            binding.etFeedback.setText(content + "  影视没找到，帮我找下，谢谢");
            binding.etFeedback.setSelection(binding.etFeedback.length());
            viewModel.content.set(content + "  影视没找到，帮我找下，谢谢");
        } else if (flag == 3) {
            binding.etFeedback.setHint("请输入你的账号，方便我们查找");
        } else {
            if (!StringUtils.isEmpty(content)) {
                binding.etFeedback.setText(content + " 播放有问题，帮我看下，谢谢");
                binding.etFeedback.setSelection(binding.etFeedback.length());
                viewModel.content.set(content + " 播放有问题，帮我看下，谢谢");
            }

        }
        binding.etFeedback.requestFocus();
        // 设置软键盘监听
        new SoftKeyboardListener(binding.scrollView).setListener(this);
        // Pre-checks the type whose index equals flag.
        viewModel.loadTypes(flag);
        binding.etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The model gets the trimmed text, while the counter and the 200-character warning
                // use the untrimmed length. For example, "abc  " stores "abc" but shows "5/200".
                viewModel.content.set(editable.toString().trim());
                if (editable.toString().length() >= 200) {
                    ToastUtils.showLong("最多输入200个");
                }
                viewModel.wordCount.set(editable.toString().length() + "/200");

            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //注册RxBus
        addSubscribe(RxBus.getDefault().toStickyObservable(FeedbackEvent.class)
                .subscribe(this::onFeedbackEvent));

        //监听需要弹出选择弹窗的事件
        viewModel.showPickerEvent.observe(this, this::showPicker);

        // Clicks on the notice link arrive here and are opened through ToastUtil.openUrl.
        viewModel.urlEvent.observe(this, this::openUrl);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onPageLeave() {
        super.onPageLeave();
        // Dismisses the dialog on leave only when this activity is the current one.
        if (me.goldze.mvvmhabit.base.AppManager.getAppManager().currentActivity() == this) {
            dismissDialog();
        }
    }

    @Override
    public void onPageExit() {
        super.onPageExit();
        me.goldze.mvvmhabit.base.AppManager.getAppManager().removeFinishedActivities();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed selections are ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Requests 101 and 102 handle the returned path the same way: show the image, mark
            // hasImage and start the upload. An empty path changes nothing.
            case 101:
                String data101 = data.getStringExtra("data");
                if (!StringUtils.isEmpty(data101)) {
                    File file = new File(data101);
                    binding.ivPhoto.setImageURI(Uri.fromFile(file));
                    viewModel.hasImage.set(true);
                    viewModel.uploadImage(file);
                }
                Log.v("wht获取返回的图片路径--1", data101);
                break;
            case 102:
                String data102 = data.getStringExtra("data");
                Log.v("wht获取返回的图片路径--2", data102);
                if (!StringUtils.isEmpty(data102)) {
                    File file = new File(data102);
                    binding.ivPhoto.setImageURI(Uri.fromFile(file));
                    viewModel.hasImage.set(true);
                    viewModel.uploadImage(file);
                }
                break;
            case 103:
                // Request 103 reads a parcelable list under "data" and only logs its size.
                Log.v("wht--3", data.getParcelableArrayListExtra("data").size() + "");
                break;
        }
    }

    /**
     * 创建ViewModel
     */
    public FeedBackViewModel createViewModel() {
        return new FeedBackViewModel(AppApplication.getInstance(), RepositoryProvider.provideRepository());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparentAboveContent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the popup here keeps its window from outliving the activity.
        if (pickerDialog != null) {
            if (pickerDialog.isShowing()) {
                pickerDialog.dismiss();
            }
            pickerDialog = null;
        }
    }

}
