/*
 * Gives every page the same start and end: on create it registers with AppManager before binding,
 * and on destroy it unregisters and releases the Rx subscriptions, the progress dialog, the view
 * model and the binding. Subscriptions passed to addSubscribe live until the page is destroyed.
 */
package com.ys.resemble.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * A page of the app: sets its layout through data binding, binds its view model under the
 * variable id it names, follows the view model's dialog, navigation and finish requests, then
 * runs initData and initViewObservable. onPageLeave runs when the page is paused and onPageExit
 * when it is destroyed.
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    protected V binding;
    protected VM viewModel;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private ProgressDialog dialog;

    public abstract int getLayoutId(Bundle savedInstanceState);

    public abstract int getBindingVariable();

    public VM initViewModel() {
        return null;
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    public void initListener() {
    }

    public void onPageLeave() {
    }

    public void onPageExit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // getLayoutId must name a data-binding layout; binding is set from here on, and onDestroy
        // unbinds it.
        binding = DataBindingUtil.setContentView(this, getLayoutId(savedInstanceState));
        // Returning null skips the binding variable, the lifecycle observer and the UI events, but
        // the init hooks below still run.
        viewModel = initViewModel();
        if (viewModel != null) {
            binding.setVariable(getBindingVariable(), viewModel);
            // Lets LiveData bound in the layout update the views only while this page is at least
            // started.
            binding.setLifecycleOwner(this);
            getLifecycle().addObserver(viewModel);
            BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
            uc.showDialogEvent.observe(this, this::showDialog);
            uc.dismissDialogEvent.observe(this, v -> dismissDialog());
            // The event's array must hold the target Class at index 0 and a Bundle or null at
            // index 1, or the casts throw ClassCastException.
            uc.startActivityEvent.observe(this, args -> startActivity((Class<?>) args[0], (Bundle) args[1]));
            uc.finishEvent.observe(this, v -> finish());
        }
        // These hooks run after the binding and view model are set, so they may use both.
        initData();
        initViewObservable();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPageLeave();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onPageExit();
        AppManager.getAppManager().removeActivity(this);
        // clear disposes every added subscription, so none of them reports back to a destroyed
        // page.
        subscriptions.clear();
        // A dialog left showing would outlive its window, so it is dismissed here.
        dismissDialog();
        if (viewModel != null) {
            getLifecycle().removeObserver(viewModel);
            viewModel.onDestroy();
        }
        binding.unbind();
    }

    public boolean isActivityInvalid() {
        // True once finish() was called or the page is destroyed; asynchronous callbacks can check
        // it before touching views.
        return isFinishing() || isDestroyed();
    }

    public void addSubscribe(Disposable disposable) {
        subscriptions.add(disposable);
    }

    public void showDialog(String title) {
        // One dialog per page, built on first use; later calls only change its message.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setMessage(title);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Starts clz with bundle for a result, under request code 1. */
    public void startActivityForResult(Class<?> clz, Bundle bundle) {
        startActivityForResult(new Intent(this, clz).putExtras(bundle), 1);
    }
}
