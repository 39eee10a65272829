/*
 * Wires the collection list page. Four ObservableBooleans show or hide the loading, empty, error
 * and edit-bar views, and an ObservableField supplies the select-all label. A RecyclerView is fed
 * from the model's items through its ItemBinding. setVariable takes these from a
 * CollectionViewModel and hands them to the protected bind, which ActivityCollectionSpecialBinding
 * reuses with its own model, so both pages share one set of views and behaviour.
 */
package com.ys.resemble.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.sdk.library.BindingCommand;
import com.ys.resemble.R;
import com.ys.resemble.ui.mine.collection.CollectionViewModel;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/** Binding of layout activity_collection, as the data-binding compiler writes it. */
public class ActivityCollectionBinding extends ViewDataBinding {
    public final RecyclerView rvCollection;
    public final TextView tvLoading;
    public final TextView tvEmpty;
    public final TextView tvError;
    public final View llEdit;
    public final TextView tvSelectAll;
    public final TextView tvDelete;

    public ActivityCollectionBinding(View root) {
        super(null, root, 0);
        rvCollection = root.findViewById(R.id.rvCollection);
        tvLoading = root.findViewById(R.id.tvLoading);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvError = root.findViewById(R.id.tvError);
        llEdit = root.findViewById(R.id.llEdit);
        tvSelectAll = root.findViewById(R.id.tvSelectAll);
        tvDelete = root.findViewById(R.id.tvDelete);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 12) {
            return false;
        }
        // Clears earlier observers before new ones are registered, so swapping models does not
        // leave two models driving the same views.
        unbind();
        CollectionViewModel vm = (CollectionViewModel) value;
        // A null model registers nothing.
        if (vm != null) {
            bind(vm.showLoading, vm.showEmpty, vm.showError, vm.canDelete, vm.selectAllText, vm.itemBinding, vm.items,
                vm.refreshCommand, vm.selectAllCommand, vm.deleteCommand);
        }
        return true;
    }

    /** The list page's wiring; activity_collection_special shows the same views. */
    protected <T> void bind(ObservableBoolean loading, ObservableBoolean empty, ObservableBoolean error, ObservableBoolean canDelete,
                            ObservableField<String> selectAllText, ItemBinding<T> itemBinding, List<T> items,
                            BindingCommand refresh, BindingCommand selectAll, BindingCommand delete) {
        // T lets each page pass its own item type. The three commands run only when their views
        // are clicked, and the observables are read whenever observe calls back.
        visible(tvLoading, loading);
        visible(tvEmpty, empty);
        visible(tvError, error);
        visible(llEdit, canDelete);
        observe(selectAllText, () -> tvSelectAll.setText(selectAllText.get()));
        // The null adapter argument lets the library create its own adapter; the other nulls leave
        // the remaining options at their defaults.
        BindingRecyclerViewAdapters.setAdapter(rvCollection, itemBinding, items, null, null, null, null);
        // The empty and error texts both retry by running the refresh command.
        tvEmpty.setOnClickListener(v -> refresh.execute());
        tvError.setOnClickListener(v -> refresh.execute());
        tvSelectAll.setOnClickListener(v -> selectAll.execute());
        tvDelete.setOnClickListener(v -> delete.execute());
    }

    private void visible(View view, ObservableBoolean shown) {
        // GONE rather than INVISIBLE, so a hidden view takes no space.
        observe(shown, () -> view.setVisibility(shown.get() ? View.VISIBLE : View.GONE));
    }
}
