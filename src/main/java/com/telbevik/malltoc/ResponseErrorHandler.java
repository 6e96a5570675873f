package com.telbevik.malltoc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

public class ResponseErrorHandler {
    /**
     * Any error becomes a status-0 response, which shows a toast with its message before the final
     * check on data.
     */
    public static <T> bjx<ApiResponse<T>> handleResponse(bjx<ApiResponse<T>> orig) {
        bjx<ApiResponse<T>> observable = orig.onErrorReturn(throwable -> errorResponse("网络请求错误", throwable))
                .b(IoScheduler.getScheduler())
                .b(new ErrorToastFunction<T>())
                .a(response -> isSuccess(response));
        return observable;
    }

    /**
     * Status 0 marks the result as failed; msg is the throwable's message and may be null.
     */
    private static <T> ApiResponse<T> errorResponse(String name, Throwable e) {
        Log.d("MyTag", "error " + e.getMessage());
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.setName(name);
        baseResponse.setMsg(e.getMessage());
        ApiResponse<T> response = new ErrorResponse<>(0, baseResponse);
        return response;
    }

    /**
     * True only when the response carries data; the status is not checked here.
     */
    private static boolean isSuccess(ApiResponse response) {
        return null != response.getData();
    }

    static class ErrorResponse<T> extends ApiResponse<T> {
        public ErrorResponse(int status, BaseResponse baseResponse) {
            this.setStatus(status);
            this.setBaseResponse(baseResponse);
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
            if (0 == it.getStatus()) {
                String msg = it.getBaseResponse().getMsg();
                bjx<Integer> integerObservable = bjx.just(1);
                bjx<Integer> observable2 = integerObservable.a(MainScheduler.getScheduler());
                observable2.c((it1) -> {
                    showToast(msg, it1);
                });
            }
            return it;
        }

        /**
         * The emitted value is ignored, and msg may be null.
         */
        private static void showToast(String msg, Integer it) {
            Context instance = Mall2CApp.getInstance();
            ToastUtils.show(instance, msg);
        }
    }
}
