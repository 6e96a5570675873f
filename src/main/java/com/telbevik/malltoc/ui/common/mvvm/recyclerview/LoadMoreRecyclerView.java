package com.telbevik.malltoc.ui.common.mvvm.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks for more rows when a scroll comes to rest on its last row, and reports its
 * load-more footer state to the adapter: 0 loaded (no footer), 1 loading, 2 failed, 3 no more.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    public static final int STATE_SUCCEED = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_NO_MORE = 3;

    /** Asked for the next page. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Told when the footer enters one state. */
    public interface OnFooterViewStateListener {
        void onStateChanged();
    }

    private int footerViewState = STATE_SUCCEED;
    private OnLoadMoreListener onLoadMoreListener;
    private OnFooterViewStateListener succeedStateListener;
    private OnFooterViewStateListener loadingStateListener;
    private OnFooterViewStateListener failedStateListener;
    private OnFooterViewStateListener noMoreStateListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnFooterViewSucceedStateListener(OnFooterViewStateListener listener) {
        this.succeedStateListener = listener;
    }

    public void setOnFooterViewLoadingStateListener(OnFooterViewStateListener listener) {
        this.loadingStateListener = listener;
    }

    public void setOnFooterViewFailedStateListener(OnFooterViewStateListener listener) {
        this.failedStateListener = listener;
    }

    public void setOnFooterViewNoMoreStateListener(OnFooterViewStateListener listener) {
        this.noMoreStateListener = listener;
    }

    public int getFooterViewState() {
        return footerViewState;
    }

    /** Moves the footer to a state and tells the adapter's listener for it. */
    public void setFooterViewState(int state) {
        footerViewState = state;
        OnFooterViewStateListener listener;
        switch (state) {
            case STATE_LOADING:
                listener = loadingStateListener;
                break;
            case STATE_FAILED:
                listener = failedStateListener;
                break;
            case STATE_NO_MORE:
                listener = noMoreStateListener;
                break;
            default:
                listener = succeedStateListener;
        }
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A scroll that comes to rest on the last row, with no page on its way, asks for more.
        if (state == SCROLL_STATE_IDLE && footerViewState != STATE_LOADING && isLastRowShown()) {
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        }
    }

    private boolean isLastRowShown() {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getChildCount() == 0) {
            return false;
        }
        View lastChild = getChildAt(getChildCount() - 1);
        return getChildAdapterPosition(lastChild) == adapter.getItemCount() - 1;
    }
}
