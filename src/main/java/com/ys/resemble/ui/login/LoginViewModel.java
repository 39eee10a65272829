/*
 * Checks the typed account and password, sends them trimmed to the repository's login call, and on
 * a good response stores the returned user in AppPrefs before posting LoginEvent. A progress
 * dialog opens before the request and is dismissed on both success and error. A response that is
 * not ok shows the server's message, and a thrown error shows a fixed toast.
 */
package com.ys.resemble.ui.login;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.dormelor.sdk.library.BindingCommand;
import com.dormelor.sdk.library.RxBus;
import com.dormelor.sdk.library.RxUtils;
import com.ys.resemble.data.AppRepository;
import com.ys.resemble.entity.RegisterEntity;
import com.ys.resemble.event.LoginEvent;
import com.ys.resemble.ui.toolbar.ToolbarViewModel;
import com.ys.resemble.util.AppPrefs;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.http.BaseResponse;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * Backs the login page: signs in with account and password, keeps the account in AppPrefs as the
 * register page does, and posts LoginEvent (which closes the page). New users go on to the register
 * page.
 */
public class LoginViewModel extends ToolbarViewModel<AppRepository> {
    public ObservableField<String> account = new ObservableField<>("");
    public ObservableField<String> password = new ObservableField<>("");

    /**
     * Bound to the login button, while registerCommand only opens the register page and checks no
     * input.
     */
    public BindingCommand loginCommand = new BindingCommand(this::login);
    public BindingCommand registerCommand = new BindingCommand(() -> startActivity(RegisterActivity.class));

    public LoginViewModel(Application application, AppRepository repository) {
        super(application, repository);
        titleText.set("登录");
    }

    private void login() {
        // Both fields are trimmed, so input of only spaces counts as empty, and the same trimmed
        // values are what get sent below.
        if (StringUtils.isEmpty(account.get().trim()) || StringUtils.isEmpty(password.get().trim())) {
            ToastUtils.showShort("请输入用户名和密码");
            return;
        }
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("account", account.get().trim());
        params.put("password", password.get().trim());
        // The request passes through the RxUtils scheduler transformer and then the exception
        // transformer before the observer sees it.
        model.getUserLogin(params)
                .compose(RxUtils::schedulersTransformer)
                .compose(RxUtils::exceptionTransformer)
                .subscribe(new SingleObserver<BaseResponse<RegisterEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable goes to addSubscribe, which ties the request to the view
                        // model's subscriptions.
                        addSubscribe(d);
                    }

                    @Override
                    public void onSuccess(BaseResponse<RegisterEntity> response) {
                        dismissDialog();
                        // A response that is not ok, or is ok but has no result, counts as
                        // failure: the server message is shown and nothing is stored.
                        if (!response.isOk() || response.getResult() == null) {
                            ToastUtils.showShort(response.getMessage());
                            return;
                        }
                        // The user id, account, nickname, avatar and token are saved and the login
                        // type is set to 1 before LoginEvent is posted, so subscribers that read
                        // AppPrefs see the new account.
                        RegisterEntity user = response.getResult();
                        AppPrefs.saveUserId(user.getUser_id());
                        AppPrefs.saveAccount(user.getAccount());
                        AppPrefs.setNickname(user.getNickname());
                        AppPrefs.setHeadImg(user.getHead_img());
                        AppPrefs.saveToken(user.getToken());
                        AppPrefs.setLoginType(1);
                        RxBus.getDefault().post(new LoginEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed on this path too, so it never stays open after a
                        // network or transformer error.
                        dismissDialog();
                        ToastUtils.showShort("登录失败");
                    }
                });
    }
}
