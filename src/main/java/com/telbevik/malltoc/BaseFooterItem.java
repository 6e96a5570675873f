package com.telbevik.malltoc;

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
            case 1:
                showLoading();
                break;
            case 2:
                showFailed();
                break;
            case 3:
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
