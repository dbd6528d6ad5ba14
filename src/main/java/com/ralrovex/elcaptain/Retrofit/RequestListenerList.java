/*
 * Callback for requests whose result is a list of items.
 */
package com.ralrovex.elcaptain.Retrofit;

import java.util.List;

public interface RequestListenerList<T> {
    void onSuccess(List<T> data);
}
