/*
 * Holds the registration form and sends it to the repository. The activity binds the three text
 * fields and the toggle, submit and close commands; the commands only fire single-shot events back
 * to the activity, which then calls submitRegister. submitRegister validates locally and posts
 * account and password. handleResponse then stores the returned user data in AppPrefs, broadcasts
 * a LoginEvent and closes the page.
 */
package com.ys.resemble.ui.login;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.RxUtils;
import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxBus;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RegisterEntity;
import com.ys.resemble.event.LoginEvent;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;
import com.ys.resemble.util.AdStatReporter;
import com.ys.resemble.util.AppPrefs;
import com.ys.resemble.util.AppUtils;
import com.ys.resemble.util.RetryFunction;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;
import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class RegisterViewModel extends ToolbarViewModel<AppRepository> {

    public SingleLiveEvent<Void> toggleConfirmEvent = new SingleLiveEvent<>(); // 触发确认密码明文显示
    public SingleLiveEvent<Void> togglePasswordEvent = new SingleLiveEvent<>(); // 触发密码明文显示
    public ObservableField<String> username = new ObservableField<>("");   //输入的用户名

    public ObservableField<String> password = new ObservableField<>(""); //输入的密码

    public ObservableField<String> confirmPassword =
        new ObservableField<>(""); //输入的确认密码
    public SingleLiveEvent<Void> registerEvent =
        new SingleLiveEvent<>(); // 触发提交注册

    /**
     * Commands only raise events; the activity does the view work, such as masking and the
     * keyboard, in response.
     */
    public BindingCommand toggleConfirmCommand =
        new BindingCommand<>(() -> {
            notifyToggleConfirm();
        });
    public BindingCommand togglePasswordCommand =
        new BindingCommand<>(() -> {
            notifyTogglePassword();
        });
    public BindingCommand registerCommand =
        new BindingCommand<>(() -> {
            notifyRegister();
        });
    //关闭页面命令
    public BindingCommand closeCommand =
        new BindingCommand<>(() -> {
            finishPage();
        });

    private void finishPage() {
        finish();
    }

    private void notifyRegister() {
        registerEvent.call();
    }

    private void notifyTogglePassword() {
        togglePasswordEvent.call();
    }

    private void notifyToggleConfirm() {
        toggleConfirmEvent.call();
    }

    public RegisterViewModel(@NonNull Application application, AppRepository model) {
        super(application, model);
        titleText.set("新用户注册");
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty username,
     * empty password or confirmation, username under 6 characters, password under 6,
     * non-alphanumeric username or password, then mismatch. Example: "abc12" / "abc123" / "abc123"
     * fails at the username length check.
     */
    public void submitRegister() {
        if (StringUtils
            .isEmpty(username.get())) {
            ToastUtils.showShort("用户名不能为空");
            return;
        }
        if (StringUtils
            .isEmpty(password.get())
            || StringUtils
            .isEmpty(confirmPassword.get())) {
            ToastUtils.showShort("密码不能为空");
            return;
        }
        // Length is counted on the untrimmed value, while the request below sends trimmed values.
        if (username.get().length() < 6) {
            ToastUtils.showShort("用户名至少6位");
            return;
        }
        if (password.get().length() < 6) {
            ToastUtils.showShort("密码至少为6位");
            return;
        }
        if (!AppUtils.isAlphanumeric(username.get())) {
            ToastUtils.showShort("用户名格式不正确");
            return;
        }
        if (!AppUtils.isAlphanumeric(password.get())) {
            ToastUtils.showShort("密码格式不正确");
            return;
        }
        // The confirmation gets no length or format check of its own; equality with the already
        // checked password covers it.
        if (!password.get().equals(confirmPassword.get())) {
            ToastUtils.showShort("前后密码输入不一致");
            return;
        }
        // The loading dialog shown here is dismissed on every outcome, either in onError or first
        // thing in handleResponse.
        showDialog();
        Map<String,String> params = new HashMap<>();
        params.put("account",username.get().trim());
        params.put("password",password.get().trim());

        // retryWhen wraps the repository call with RetryFunction before the two RxUtils
        // transformers are applied, so retrying happens upstream of them.
        model.getRegieterUserAndAutoLogin(params).retryWhen(new RetryFunction())
            .compose(
                RxUtils::schedulersTransformer).compose(RxUtils::exceptionTransformer)
            .subscribe(new SingleObserver<BaseResponse<RegisterEntity>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(BaseResponse<RegisterEntity> response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    ToastUtils.showShort("注册失败");
                }
            });
    }

    /**
     * Only a response that is OK and carries a result changes state; an OK response with a null
     * result just closes the dialog and leaves the page open with no message.
     */
    private void handleResponse(BaseResponse<RegisterEntity> response) {
        dismissDialog();
        if (response.isOk()) {
            if(null!=response.getResult()){
                // Each field is saved only when present (a positive id, non-empty strings), so a
                // missing value leaves whatever AppPrefs already held.
                if (response.getResult().getUser_id()>0){
                    AppPrefs.saveUserId(response.getResult().getUser_id());
                }
                if (!StringUtils
                    .isEmpty(response.getResult().getAccount())){
                    AppPrefs.saveAccount(response.getResult().getAccount());
                }
                if (!StringUtils
                    .isEmpty(response.getResult().getNickname())){
                    AppPrefs.setNickname(response.getResult().getNickname());
                }
                if (!StringUtils
                    .isEmpty(response.getResult().getHead_img())){
                    AppPrefs.setHeadImg(response.getResult().getHead_img());
                }
                if (!StringUtils
                    .isEmpty(response.getResult().getToken())){
                    AppPrefs.saveToken(response.getResult().getToken());
                }
                // These steps run whenever a result object came back, even if every field above
                // was skipped.
                AppPrefs.setLoginType(1);
                AppPrefs.clearTempPassword("");
                AdStatReporter.setInviteCode("");
                RxBus.getDefault().post(new LoginEvent());
                finish();
            }
        } else {
            // A failed response shows the server's message and keeps the form filled.
            ToastUtils.showShort(response.getMessage());
        }
    }
}
