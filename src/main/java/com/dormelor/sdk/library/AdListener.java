package com.dormelor.sdk.library;

/** The listener AdListenerHolder keeps; its ads tell nothing yet. */
public interface AdListener {
}
