/*
 * Backs the profile-editing screen. It exposes observable fields for sex, nickname, phone, avatar
 * and intro, and turns clicks into single-shot events that the view observes to open the sex or
 * avatar picker or to start a save. uploadAvatar posts the chosen image and keeps the returned
 * file name in uploadedHeadImg. The uploading flag makes saveUserInfo refuse to run until that
 * request ends. saveUserInfo checks the input, sends the profile, writes the new head image and
 * nickname to AppPrefs, then posts a UserInfoEvent on RxBus and finishes. loadUserInfo fills the
 * fields from the server.
 */
package com.ys.resemble.ui.mine;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxBus;
import com.dormelor.sdk.library.RxUtils;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.MineUserInfo;
import com.ys.resemble.entity.UploadFileEntry;
import com.ys.resemble.event.UserInfoEvent;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;
import com.ys.resemble.util.AppPrefs;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditMineViewModel extends ToolbarViewModel<AppRepository> {

    //弹出选择性别的框
    public SingleLiveEvent<Void> showSexDialogEvent = new SingleLiveEvent<>();
    //弹出选择头像的框
    public SingleLiveEvent<Void> showAvatarDialogEvent = new SingleLiveEvent<>();
    //点击标题栏右侧保存按钮时触发
    public SingleLiveEvent<Void> saveEvent = new SingleLiveEvent<>();


    public ObservableField<String> title = new ObservableField<>();
    /**
     * Starts as the empty string rather than null, so a save made before loadUserInfo sets a label
     * sends sex code 0.
     */
    public ObservableField<String> sex = new ObservableField<>("");
    public ObservableField<String> nickname = new ObservableField<>();
    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> headImg = new ObservableField<>();
    public ObservableField<String> intro = new ObservableField<>();

    /** 上传头像后服务端返回的文件名，保存时提交用 */
    public String uploadedHeadImg = "";
    /** 头像是否正在上传中 */
    public boolean uploading = false;

    /**
     * The right-hand toolbar text "保存" is made visible here, and its clicks arrive in
     * rightTextOnClick.
     */
    public EditMineViewModel(Application application, AppRepository model) {
        super(application, model);
        titleText.set("编辑资料");
        rightTextVisible.set(true);
        rightText.set("保存");
    }

    //选择性别按钮的点击事件
    public BindingCommand sexClickCommand = new BindingCommand(() -> {
        showSexDialog();
    });

    private void showSexDialog() {
        showSexDialogEvent.call();
    }

    //选择头像按钮的点击事件
    public BindingCommand avatarClickCommand = new BindingCommand(() -> {
        showAvatarDialog();
    });

    private void showAvatarDialog() {
        showAvatarDialogEvent.call();
    }

    /**
     * Saves nothing by itself. It only signals saveEvent to its observers.
     */
    @Override
    protected void rightTextOnClick() {
        //点击标题栏右侧按钮的点击事件
        saveEvent.call();
    }

    /**
     * 上传头像到服务端
     */
    public void uploadAvatar(File file) {
        // Set before the request starts, and cleared in both onSuccess and onError, so
        // saveUserInfo is blocked only while this upload is in flight.
        uploading = true;
        // The whole file is the body, with media type "multipart/form-data". It is wrapped in a
        // part named "file" that carries the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        model.getUploadFile(part)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<UploadFileEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the base view model's addSubscribe so it is
                        // tracked with the view model's other subscriptions.
                        EditMineViewModel.this.addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UploadFileEntry> entry) {
                        uploading = false;
                        // If the response is not ok or has no result, uploadedHeadImg keeps its
                        // earlier value ("" at first) and no toast is shown.
                        if (entry.isOk() && entry.getResult() != null) {
                            uploadedHeadImg = entry.getResult().getFile_name();
                            ToastUtils.showShort("头像上传成功");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed upload only clears the flag. No message is shown, and
                        // uploadedHeadImg is unchanged.
                        uploading = false;
                    }
                });
    }


    //保存数据请求
    public void saveUserInfo(String nickname, String phone, String introduction) {
        // This check comes first, so no input is validated and no dialog is shown while an upload
        // runs.
        if (uploading) {
            ToastUtils.showShort("头像正在上传中...");
            return;
        }
        // Maps label to code: "男" gives 1, "女" gives 0 and any other label gives 2. This is the
        // reverse of loadUserInfo, so "保密" round-trips as 2. When StringUtils.isEmpty(sex.get()) is
        // true the code stays 0.
        int sexCode = 0;
        if (!StringUtils.isEmpty(sex.get())) {
            if (sex.get().equals("男")) {
                sexCode = 1;
            } else if (sex.get().equals("女")) {
                sexCode = 0;
            } else {
                sexCode = 2;
            }
        }
        // An empty nickname stops the save before the loading dialog appears, so no dismissDialog
        // is needed on this path.
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showShort("请输入昵称");
            return;
        }
        // The pattern is checked only when StringUtils.isEmpty(phone) is false. For example,
        // "13812345678" matches 13[0-9] followed by 8 digits.
        if (!StringUtils.isEmpty(phone)) {
            // Other prefixes fail. For example, "15412345678" is rejected because 15[^4] excludes
            // 154, "17912345678" is rejected because 17[0-8] stops at 178, and of the 14x prefixes
            // only 145 and 147 are accepted.
            String phonePattern = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147)|(145))\\d{8}$";
            if (!isMatch(phonePattern, phone)) {
                ToastUtils.showShort("手机号格式不对");
                return;
            }
        }
        // The validation returns above come before this call. Both onSuccess and onError call
        // dismissDialog, so this call is always paired.
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("sex", sexCode);
        // The value is uploadedHeadImg, not the headImg field. The server therefore gets "" unless
        // an upload succeeded during this view model's lifetime.
        map.put("head_img", uploadedHeadImg);
        // When StringUtils.isEmpty(introduction) is true, intro is sent as "" instead of the passed
        // value.
        map.put("intro", StringUtils.isEmpty(introduction) ? "" : introduction);
        model.getMineEditUserInfo(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<MineUserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        EditMineViewModel.this.addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<MineUserInfo> entry) {
                        dismissDialog();
                        // A response that is not ok only dismisses the dialog. The server message
                        // is shown only on success.
                        if (entry.isOk()) {
                            ToastUtils.showShort(entry.getMessage());
                            if (entry.getResult() != null) {
                                // AppPrefs is written before the event is posted, because
                                // MineFragment.onUserInfoChanged reads the nickname and head image
                                // from AppPrefs rather than from the event.
                                AppPrefs.setHeadImg(entry.getResult().getHead_img());
                                AppPrefs.setNickname(entry.getResult().getNickname());

                                RxBus.getDefault().post(new UserInfoEvent(entry.getResult()));
                                // The screen closes only when a result came back. An ok response
                                // with a null result shows the toast and stays open.
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                        // Any request failure shows the fixed "保存失败" toast, whatever the cause.
                        ToastUtils.showShort("保存失败");
                    }
                });

    }

    /**
     * Uses find rather than matches, so anchoring depends on the pattern. With the phone pattern's
     * ^ and $, "13812345678" returns true and "138123456789" returns false.
     */
    public static boolean isMatch(String regex, CharSequence input) {
        Matcher matcher = Pattern.compile(regex).matcher(input);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends an empty parameter map. Fields whose returned value makes StringUtils.isEmpty true keep
     * their current value instead of being overwritten.
     */
    public void loadUserInfo() {
        showDialog();
        // The request carries no parameters. The user is not named in the map.
        Map<String, Object> map = new HashMap<>();
        model.getMineUserInfo(map)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<MineUserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        EditMineViewModel.this.addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<MineUserInfo> entry) {
                        dismissDialog();
                        if (entry.isOk()) {
                            if (entry.getResult() != null) {
                                // Codes 1 and 0 map to "男" and "女". Any other code, such as 2,
                                // shows "保密", which saveUserInfo sends back as 2.
                                if (entry.getResult().getSex() == 1) {
                                    EditMineViewModel.this.sex.set("男");
                                } else if (entry.getResult().getSex() == 0) {
                                    EditMineViewModel.this.sex.set("女");
                                } else {
                                    EditMineViewModel.this.sex.set("保密");
                                }
                                if (!StringUtils.isEmpty(entry.getResult().getNickname())) {
                                    EditMineViewModel.this.nickname.set(entry.getResult().getNickname());
                                }
                                if (!StringUtils.isEmpty(entry.getResult().getPhone())) {
                                    EditMineViewModel.this.phone.set(entry.getResult().getPhone());
                                }
                                if (!StringUtils.isEmpty(entry.getResult().getHead_img())) {
                                    EditMineViewModel.this.headImg.set(entry.getResult().getHead_img());
                                }
                                if (!StringUtils.isEmpty(entry.getResult().getIntro())) {
                                    EditMineViewModel.this.intro.set(entry.getResult().getIntro());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure every field keeps its current value, and only the dialog is
                        // closed.
                        dismissDialog();
                    }
                });

    }

}
