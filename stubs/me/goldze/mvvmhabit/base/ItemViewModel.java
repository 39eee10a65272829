// Stand-in for the MVVM base library me.goldze.mvvmhabit (not served by any registry here).
// An item of a list, made for the view model that holds the list.
package me.goldze.mvvmhabit.base;

public class ItemViewModel<VM extends BaseViewModel> {
    public ItemViewModel(VM viewModel) {
    }
}
