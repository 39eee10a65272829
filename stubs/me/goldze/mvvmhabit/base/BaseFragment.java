// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// A fragment page: inflates its layout through data binding, binds its view model under the
// variable id the page names, then runs initData and initViewObservable. The view model is the
// fragment's: a rebuilt view binds the one it had.
package me.goldze.mvvmhabit.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Turns the view model's UI events into loading dialog, page-opening and finish calls on this
 * fragment, and clears subscriptions, the lifecycle observer and the binding when the view goes.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    protected VM viewModel;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private ProgressDialog dialog;

    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                        @Nullable Bundle savedInstanceState);

    public abstract int initVariableId();

    public VM initViewModel() {
        return null;
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, initContentView(inflater, container, savedInstanceState),
            container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewModel == null) {
            // When initViewModel returns null, viewModel stays null and nothing is bound, unlike
            // mvvmhabit, which then builds the view model from the fragment's generic type through
            // ViewModelProvider.
            viewModel = initViewModel();
        }
        if (viewModel != null) {
            binding.setVariable(initVariableId(), viewModel);
            binding.setLifecycleOwner(getViewLifecycleOwner());
            getLifecycle().addObserver(viewModel);
            BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
            uc.showDialogEvent.observe(getViewLifecycleOwner(), this::showDialog);
            uc.dismissDialogEvent.observe(getViewLifecycleOwner(), v -> dismissDialog());
            uc.startActivityEvent.observe(getViewLifecycleOwner(), args -> startActivity((Class<?>) args[0], (Bundle) args[1]));
            uc.finishEvent.observe(getViewLifecycleOwner(), v -> requireActivity().finish());
        }
        initData();
        initViewObservable();
    }

    public void addSubscribe(Disposable disposable) {
        subscriptions.add(disposable);
    }

    public void showDialog(String title) {
        if (dialog == null) {
            dialog = new ProgressDialog(requireActivity());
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
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
        if (viewModel != null) {
            getLifecycle().removeObserver(viewModel);
        }
        if (binding != null) {
            binding.unbind();
        }
    }
}
