// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// An item of a list that mixes item types; multiType tells which layout the item takes.
package me.goldze.mvvmhabit.base;

public class MultiItemViewModel<VM extends BaseViewModel> {
    protected VM viewModel;
    protected Object multiType;

    public MultiItemViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

    public Object getItemType() {
        return multiType;
    }
}
