/*
 * Builds an RxJava Function that turns an ApiResponse into an Observable of its data, or into a
 * failing Observable when the reply is not a success.
 */
package com.telbevik.malltoc;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ResponseUnwrapper {
    public static final ResponseUnwrapper INSTANCE = new ResponseUnwrapper();

    private ResponseUnwrapper() {
    }

    /**
     * Bit 1 of mask selects the default, which forces showError to true; marker is never read.
     */
    public static <T> Function createTransformer(boolean showError, int mask, Object marker) {
        if ((mask & 1) != 0) {
            showError = true;
        }

        return createTransformer(showError);
    }

    public static final <T> Function<ApiResponse<T>, Observable<T>> createTransformer(final boolean showError) {
        return (Function) (new Function() {
            @Override
            public Object apply(Object response) {
                // Bridges the raw Function signature to the typed apply below.
                return this.apply((ApiResponse) response);
            }

            public final Observable apply(ApiResponse response) {
                Observable result;
                // ret 1 with data emits that data; ret 1 with null data fails with
                // EmptyDataException; any other ret fails with ApiException, which carries the
                // error details and showError.
                if (response.getRet() == 1) {
                    Object data = response.getData();
                    if (data != null) {
                        result = Observable.just(data);
                    } else {
                        result = Observable.error(new EmptyDataException());
                    }
                } else {
                    result = Observable.error(new ApiException(response.getError(), showError));
                }
                return result;
            }
        });
    }
}
