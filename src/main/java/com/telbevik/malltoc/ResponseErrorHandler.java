/*
 * Wraps an API Observable so failures show a toast instead of reaching subscribers as errors. Any
 * upstream error is turned into an ErrorResponse with ret 0 and the exception message, and work is
 * subscribed on the io scheduler. Responses with ret 0 then trigger a toast on the main thread,
 * and only responses with non-null data are passed on. Because onErrorReturn replaces the upstream
 * error with an item, subscribers never get onError from upstream.
 */
package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ResponseErrorHandler {
    public static <T> Observable<ApiResponse<T>> handleResponse(Observable<ApiResponse<T>> orig) {
        // Order matters here: onErrorReturn comes before map, so the locally built error responses
        // also pass through the toast step.
        Observable<ApiResponse<T>> observable = orig.onErrorReturn(throwable -> errorResponse("网络请求错误", throwable))
                .subscribeOn(Schedulers.io())
                .map(new ErrorToastFunction<T>())
                .filter(response -> isSuccess(response));
        return observable;
    }

    private static <T> ApiResponse<T> errorResponse(String name, Throwable e) {
        Log.d("MyTag", "error " + e.getMessage());
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setName(name);
        baseResponse.setMsg(e.getMessage());
        // Status 0 matches the check in checkAndToast, so each caught error is toasted with its
        // exception message.
        ApiResponse<T> response = new ErrorResponse<>(0, baseResponse);
        return response;
    }

    private static boolean isSuccess(ApiResponse response) {
        // Only data is checked and ret is ignored, so a reply with ret 0 that still has data
        // passes on after its toast.
        return null != response.getData();
    }

    static class ErrorResponse<T> extends ApiResponse<T> {
        public ErrorResponse(int status, BaseResponse baseResponse) {
            this.setRet(status);
            this.setError(baseResponse);
        }
    }

    static class ErrorToastFunction<T> implements Function<ApiResponse<T>, ApiResponse<T>> {
        private ErrorToastFunction() {
        }

        @SuppressLint("CheckResult")
        @Override
        public ApiResponse<T> apply(ApiResponse<T> response) {
            ApiResponse<T> result = checkAndToast(response);
            return result;
        }

        @SuppressLint("CheckResult")
        public ApiResponse<T> checkAndToast(ApiResponse<T> it) {
            if (0 == it.getRet()) {
                String msg = it.getError().getMsg();
                // map runs on the io thread, so the toast is posted through a one-item Observable
                // observed on the main thread; the emitted 1 is ignored.
                Observable<Integer> integerObservable = Observable.just(1);
                Observable<Integer> observable2 = integerObservable.observeOn(AndroidSchedulers.mainThread());
                observable2.subscribe((it1) -> {
                    showToast(msg, it1);
                });
            }
            // The response is returned unchanged whether or not a toast was shown.
            return it;
        }

        private static void showToast(String msg, Integer it) {
            Context instance = Mall2CApp.getInstance();
            ToastUtils.show(instance, msg);
        }
    }
}
