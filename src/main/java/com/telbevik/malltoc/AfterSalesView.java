/*
 * Callbacks the progress presenter uses to show rows and to toggle the loading state.
 */
package com.telbevik.malltoc;

import java.util.List;

public interface AfterSalesView {

    interface AfterSalesProgressView {
        void showList(List<AfterSalesProgressDelegate> result);

        void setLoading(boolean loading);
    }
}
