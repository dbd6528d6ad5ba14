/*
 * Callback for requests that yield one deserialized value.
 */
package com.ralrovex.elcaptain.Retrofit;

public interface RequestListener<T> {
    void onSuccess(T data);
}
