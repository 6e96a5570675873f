/*
 * Callbacks for paged loading: a request for a keyword's page, then start, finish and empty
 * events.
 */
package com.telbevik.malltoc;

public interface LoadListener {
        void onRequest(String keyword, int page);

        void onStart2();

        void onFinish();

        void onEmpty();
}
