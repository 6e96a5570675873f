/*
 * View callbacks for the paged return list: stop loading, replace the list with page 1, or append
 * a later page.
 */
package com.telbevik.malltoc;

import java.util.List;

public interface ReturnListContract {

    interface ReturnListView {

        void hideLoading();

        void showFirstPage(List<ReturnListResponse.ReturnListItem> returnList);

        void appendPage(List<ReturnListResponse.ReturnListItem> returnList);
    }
}
