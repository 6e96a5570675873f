package com.telbevik.malltoc;

import java.util.List;

/**
 * Holds no state, so one shared instance serves every presenter.
 */
final class CouponResponseFilter implements PresenterContract.SuccessInterceptor {
    public static final CouponResponseFilter INSTANCE = new CouponResponseFilter();

    // Later pages always pass; the first page passes only when it has items.
    @Override
    public final boolean intercept(Object ret) {
        boolean passes = true;
        if (ret instanceof PagedResponse) {
            PagedResponse pagedResponse = (PagedResponse) ret;
            if (pagedResponse.page == 1) {
                List list = pagedResponse.list;
                if (list == null) {
                    // A null list on page 1 is replaced by an empty list before the emptiness check.
                    list = kotlin.collections.CollectionsKt.emptyList();
                }
                passes = !list.isEmpty();
            }
        } else {
            // Anything that is not a PagedResponse never counts as success.
            passes = false;
        }
        return passes;
    }
}
