/*
 * Backs the feedback form. It builds the toolbar and a clickable download notice, holds the typed
 * text and word count, uploads one picked image and records its server file name, and posts the
 * feedback with the chosen type. Image upload and submission share state: uploading blocks
 * submission while a request is open, and uploadedImageName is sent as the image field. That name
 * stays empty until an upload succeeds and is emptied again by clearImage. The activity drives the
 * model through showPickerEvent and urlEvent and calls uploadImage with the picked file.
 */
package com.ys.resemble.ui.mine.feedback;

import android.app.Application;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableList;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.FeedbackTypeEntry;
import com.ys.resemble.entity.UploadFileEntry;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;
import com.ys.resemble.util.AppPrefs;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedBackViewModel extends ToolbarViewModel<AppRepository> {
    public ObservableField<String> wordCount = new ObservableField<>("0/200");
    public ObservableField<String> content = new ObservableField<>("");
    public ObservableField<Boolean> hasUnreadReply = new ObservableField<>(false);
    public SingleLiveEvent<Void> showPickerEvent = new SingleLiveEvent<>();
    public ObservableField<Boolean> hasImage = new ObservableField<>(false);
    public ObservableField<SpannableStringBuilder> agreementText = new ObservableField<>();
    public SingleLiveEvent<String> urlEvent = new SingleLiveEvent<>();
    public boolean uploading = false;
    public String uploadedImageName = "";
    public ObservableList<FeedbackTypeItemViewModel> typeItems = new ObservableArrayList<>();
    /**
     * Binds each type row with variable id 12, the same id the activity returns for the screen
     * binding.
     */
    public me.tatarka.bindingcollectionadapter2.ItemBinding<FeedbackTypeItemViewModel> itemBinding =
            me.tatarka.bindingcollectionadapter2.ItemBinding.of((itemBinding, position, item) -> {
                itemBinding.set(12, R.layout.item_feedback_type);
            });


    public FeedBackViewModel(Application application, AppRepository model) {
        super(application, model);
        titleText.set("意见反馈");
        rightTextVisible.set(true);
        rightText.set("反馈记录");
        // The notice embeds the stored download URL, or a fixed fallback address when none is
        // stored.
        String notice = "";
        if (!StringUtils.isEmpty(AppPrefs.getDownloadUrl())) {
            notice = "如遇无法播放、闪退等问题，请点击: " + AppPrefs.getDownloadUrl() + " 下载最新版本。";
        } else {
            notice = "如遇无法播放、闪退等问题，请点击: " + "http://download.example" + " 下载最新版本。";
        }
        SpannableStringBuilder style = new SpannableStringBuilder(notice);
        // The clickable span runs from index 17, the space after "请点击:", to length minus 8, which
        // leaves out the 8-character tail " 下载最新版本。". As a result only the address part is tinted
        // and clickable.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL is read again at click time, so a value stored after construction is
                // used; the activity opens it by observing urlEvent.
                if (StringUtils.isEmpty(AppPrefs.getDownloadUrl())) {
                    urlEvent.setValue("http://download.example");
                } else {
                    urlEvent.setValue(AppPrefs.getDownloadUrl());
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#365899"));
                ds.setUnderlineText(false);
            }
        }, 17, notice.length() - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.set(style);
    }

    @Override
    protected void rightTextOnClick() {
        super.rightTextOnClick();
        startActivity(FeedbackRecordActivity.class);
    }

    public BindingCommand submitCommand = new BindingCommand(() -> {
        onSubmitClick();
    });

    public BindingCommand pickerCommand = new BindingCommand(() -> {
        openPicker();
    });

    public BindingCommand resetCommand = new BindingCommand(() -> {
        clearImage();
    });

    public BindingCommand emptyCommand = new BindingCommand(() -> {

    });

    /**
     * Marks that there is no image and drops the uploaded name, so a later submit sends an empty
     * image field.
     */
    private void clearImage() {
        hasImage.set(false);
        uploadedImageName = "";
    }

    private void openPicker() {
        showPickerEvent.call();
    }

    private void onSubmitClick() {
        submitFeedback();
    }

    /**
     * 上传图片
     *
     * @param file 待上传的图
     */
    public void uploadImage(File file) {
        // Set before the request so submitFeedback refuses to send while the upload is open; both
        // callbacks clear it.
        uploading = true;
        // The file is sent as a multipart part named "file", using the file's own name as the file
        // name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part imageFile = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        model.getUploadFile(imageFile)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<UploadFileEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UploadFileEntry> response) {
                        // Any answer clears uploading; only one that is ok and carries a result
                        // records the server-side file name sent as "imgs".
                        uploading = false;
                        if (response.isOk() && response.getResult() != null) {
                            uploadedImageName = response.getResult().getFile_name();
                            ToastUtils.showShort("图片上传成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploading = false;
                    }
                });
    }

    public void submitFeedback() {
        // Checks run in order: text empty after trimming, fewer than 6 trimmed characters, then an
        // upload still in progress. Each failed check shows a toast and returns without sending.
        if (StringUtils.isEmpty(content.get().trim()))  {
            ToastUtils.showShort("请输入内容");
            return;
        }
        if (content.get().trim().length() < 6) {
            ToastUtils.showShort("至少输入6个字");
            return;
        }
        if (uploading) {
            ToastUtils.showShort("图片正在上传中...");
            return;
        }
        String tag = "";
        // If several types are checked, the last one in list order wins; if none is checked, an
        // empty tag is sent.
        for (int i = 0; i < typeItems.size(); i++) {
            if(typeItems.get(i).checked.get()){
                tag = typeItems.get(i).entry.getName();
            }
        }
        showDialog();
        // The type field is the constant 1. content is sent as stored, and the activity's text
        // watcher stores it trimmed.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("content", content.get());
        map.put("tags", tag);
        map.put("imgs", uploadedImageName);
        model.getFeedBackSubmit(map).compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer).subscribe(new SingleObserver<BaseResponse<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResponse<String> response) {
                dismissDialog();
                ToastUtils.showShort(response.getMessage());
                finish();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                ToastUtils.showShort("提交失败");
            }
        });
    }

    /**
     * Builds the type rows from the comma-separated types in AppPrefs. A flag from 0 to 3
     * pre-checks the item at that same index: types "a,b,c,d" with flag 2 checks "c". Any other
     * flag, or a flag past the end of the list, checks none. With no stored types, typeItems is
     * left as it was.
     */
    public void loadTypes(int flag){
        List<String> list = new ArrayList<>();
        if(!StringUtils.isEmpty(AppPrefs.getFeedbackTypes())) {
            list = Arrays.asList(AppPrefs.getFeedbackTypes().split(","));
        }
        if(list.size()>0){
            List<FeedbackTypeEntry> typeEntries = new ArrayList<>();
            if(flag == 1){
                for (int i = 0; i < list.size(); i++) {
                    if(i == 1){
                        typeEntries.add(new FeedbackTypeEntry(list.get(i), true));
                    }else {
                        typeEntries.add(new FeedbackTypeEntry(list.get(i), false));
                    }
                }
            }else if (flag == 2) {
                for (int i = 0; i < list.size(); i++) {
                    if(i == 2){
                        typeEntries.add(new FeedbackTypeEntry(list.get(i), true));
                    }else {
                        typeEntries.add(new FeedbackTypeEntry(list.get(i), false));
                    }
                }
            }else if (flag == 3) {
                for (int i = 0; i < list.size(); i++) {
                    if(i == 3){
                        typeEntries.add(new FeedbackTypeEntry(list.get(i), true));
                    }else {
                        typeEntries.add(new FeedbackTypeEntry(list.get(i), false));
                    }
                }
            }else if (flag == 0) {
                for (int i = 0; i < list.size(); i++) {
                    if(i == 0){
                        typeEntries.add(new FeedbackTypeEntry(list.get(i), true));
                    }else {
                        typeEntries.add(new FeedbackTypeEntry(list.get(i), false));
                    }
                }
            }

            // The list is rebuilt from scratch, so a repeated loadTypes call does not duplicate
            // items. Each item receives the shared list and its own index.
            typeItems.clear();
            for (int i = 0; i < typeEntries.size(); i++) {
                typeItems.add(new FeedbackTypeItemViewModel(FeedBackViewModel.this, typeEntries.get(i),typeItems,i));
            }
        }
    }
}
