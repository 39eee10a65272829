package com.dormelor.sdk.library;

/** A command body with no argument. */
public interface BindingAction {
    void call();
}
