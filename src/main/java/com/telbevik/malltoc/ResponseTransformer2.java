package com.telbevik.malltoc;

public final class ResponseTransformer2 {
    public static final ResponseTransformer2 INSTANCE = new ResponseTransformer2();

    private ResponseTransformer2() {
    }

    /**
     * Bit 0 of mask forces showError to true. For example, mask 1 gives true whatever is passed,
     * and mask 0 keeps the argument.
     */
    public static <T> Function createTransformer(boolean showError, int mask, Object marker) {
        if ((mask & 1) != 0) {
            showError = true;
        }

        return createTransformer(showError);
    }

    public static final <T> Function<ApiResponse<T>, bjx<T>> createTransformer(final boolean showError) {
        return (Function) (new Function() {
            // Untyped bridge that forwards to the typed apply below.
            @Override
            public Object apply(Object response) {
                return this.apply((ApiResponse) response);
            }

            public final bjx apply(ApiResponse response) {
                bjx result;
                // Status 1 with null data still fails, with EmptyDataException. Any other status
                // fails with ResponseException carrying showError.
                if (response.getStatus() == 1) {
                    Object data = response.getData();
                    if (data != null) {
                        result = bjx.just(data);
                    } else {
                        result = bjx.error(new EmptyDataException());
                    }
                } else {
                    result = bjx.error(new ResponseException(response.getBaseResponse(), showError));
                }
                return result;
            }
        });
    }
}
