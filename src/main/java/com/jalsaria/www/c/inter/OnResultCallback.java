/*
 * Result callback used by OkHttpClientManager.asynPost: onGetResult gets the parsed object, which
 * callers cast to the bean class they passed, and onError reports a failure.
 */
package com.jalsaria.www.c.inter;

public interface OnResultCallback {
    void onError();
    void onGetResult(Object json);
}
