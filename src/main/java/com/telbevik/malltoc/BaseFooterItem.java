package com.telbevik.malltoc;

import com.telbevik.malltoc.ui.common.mvvm.recyclerview.LoadMoreRecyclerView;

/**
 * A list's footer row, shown from the load-more state its adapter passes on: 1 loading, 2 failed,
 * 3 no more; any other state resets it.
 */
public abstract class BaseFooterItem implements ItemConfig {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case LoadMoreRecyclerView.STATE_LOADING:
                showLoading();
                break;
            case LoadMoreRecyclerView.STATE_FAILED:
                showFailed();
                break;
            case LoadMoreRecyclerView.STATE_NO_MORE:
                showNoMore();
                break;
            default:
                reset();
        }
    }

    protected abstract void reset();

    protected abstract void showLoading();

    /** By default a failed load shows the footer's content again. */
    protected void showFailed() {
        showContent();
    }

    /** By default the end of the list shows the footer's content. */
    protected void showNoMore() {
        showContent();
    }

    protected void showContent() {
    }

    protected void showPending() {
    }
}
