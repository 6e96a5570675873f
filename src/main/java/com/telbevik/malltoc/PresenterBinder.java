/*
 * Bridges LiveData to a presenter. It subscribes an observer, bound to the given lifecycle owner,
 * that passes each emitted value to showSuccess, and it returns that observer.
 */
package com.telbevik.malltoc;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public class PresenterBinder {
    public static <T> Observer<T> observeWithPresenter(LifecycleOwner lo, PresenterContract.Presenter presenter, LiveData<T> source) {
        Observer<T> result = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                presenter.showSuccess(t);
            }
        };
        source.observe(lo, result);
        return result;
    }
}
