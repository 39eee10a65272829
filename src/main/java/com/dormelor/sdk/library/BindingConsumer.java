package com.dormelor.sdk.library;

/** A command body that takes the bound item. */
public interface BindingConsumer<T> {
    void call(T t);
}
