package com.telbevik.malltoc;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Returns false for input that is not a PagedResponse and for page 1 with a null or empty list. Later
 * pages pass even when empty.
 */
final class NonEmptyFirstPageFilter implements PresenterContract.SuccessInterceptor {
    public static final NonEmptyFirstPageFilter INSTANCE;

    @Override
    public final boolean intercept(Object item) {
        boolean isNotEmpty = true;
        if (item instanceof PagedResponse) {
            PagedResponse p = (PagedResponse) item;
            if (p.page == 1) {
                // 第一页的列表不为空
                List list = p.list;
                isNotEmpty = !((Collection) (list != null ?
                        list : CollectionsKt.emptyList())).isEmpty();
            }
        } else {
            isNotEmpty = false;
        }
        return isNotEmpty;
    }

    static {
        NonEmptyFirstPageFilter instance = new NonEmptyFirstPageFilter();
        INSTANCE = instance;
    }
}
