// Stand-in for the maker's base library ResonseObserver: an rx Observer whose default onError
// only logs. Being an Observer (not a Subscriber), one instance can be subscribed many times.
package com.leley.base.api;

import android.util.Log;

import rx.Observer;

public abstract class ResonseObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        Log.w("ResonseObserver", "request failed", e);
    }
}
