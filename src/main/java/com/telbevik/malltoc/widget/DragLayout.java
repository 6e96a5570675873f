/*
 * Lets a horizontal RecyclerView be pulled past either end and springs it back. A scroll listener
 * tracks the list's summed horizontal offset and whether its last item is fully visible. Using
 * these, the drag callback allows a rightward pull only at the start and a leftward one only at
 * the end, each capped at maxScrollWidth. On release the list settles back to 0,0, with
 * computeScroll driving the animation. setRecyclerView and setMaxScrollWidth must be called first.
 */
package com.telbevik.malltoc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class DragLayout extends FrameLayout {

    private ViewDragHelper dragHelper;

    private RecyclerView recyclerView;

    // RecyclerView 的布局管理器
    private LinearLayoutManager layoutManager;

    // RecyclerView 在列表顶部
    private boolean atStart;

    // RecyclerView 在列表尾部
    private boolean atEnd;

    // 第一次触摸事件时的 x，y 坐标值
    private float downX = 0, downY = 0;

    // 整个 RecyclerView 的进行了多少水平的滚动距离
    private int totalDx, totalDy;

    // RecyclerView 滚动距离最大值，也就是其包含的菜单的宽度
    private int maxScrollWidth;

    private OnDragActionListener dragListener;

    public DragLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDragHelper(context);
    }

    private void setupDragHelper(Context context) {
        // A sensitivity of 2 halves the helper's touch slop, so dragging starts after half the
        // usual movement.
        dragHelper = ViewDragHelper.create(this, 2f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // 指定 recyclerView 处理拖动事件
                return child == recyclerView;
            }


            // With maxScrollWidth 200, left = 250 at the start returns 200 and left = -250 at the
            // end returns -200. Every other case returns 0, so no drag moves the list while
            // maxScrollWidth is still 0.
            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // 只在跟左右滑动
                if (left > 0 && atStart) {
                    // 右滑事件被处理，最大右滑距离不超过菜单栏宽度
                    return left > maxScrollWidth ? maxScrollWidth : left;
                }
                if (left < 0 && atEnd) {
                    // 只有当 recyclerView 划到了最右边，也就是菜单栏划出来了才处理
                    return left < -maxScrollWidth ? -maxScrollWidth : left;
                }
                return 0;
            }
            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // The list always settles back to the origin; postInvalidate starts the
                // computeScroll loop that animates this.
                if (releasedChild == recyclerView) {    // 划到了最右边，有多余的距离需要滑回来
                    dragHelper.settleCapturedViewAt(0, 0);
                    postInvalidate();
                }
                if (dragListener != null) {
                    dragListener.onDragFinished();
                }
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return maxScrollWidth;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                if (dragListener != null) {
                    dragListener.onDragScrolled(left, top);
                }
            }

        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            this.layoutManager = (LinearLayoutManager) layoutManager;
        }
        if (this.layoutManager == null) {
            throw new IllegalArgumentException("only support LinearLayoutManager ");
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDx = totalDx + dx;
                totalDy = totalDy + dy;
                int lastCompletePosition = DragLayout.this.layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = DragLayout.this.layoutManager.getItemCount();

                // atStart holds only while the summed dx is exactly 0, and both flags stay false
                // until the first onScrolled callback. For an empty list, -1 >= -1 holds, so it
                // counts as being at the end.
                atStart = totalDx == 0;
                atEnd = (lastCompletePosition >= (itemCount - 1)) ? true : false;
            }
        });
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle begun in onViewReleased and schedules the next frame
        // until the settle finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 当 recyclerView 处理水平滑动时，禁止父控件和祖辈控件处理点击事件，防止列表的横向滑动时，列表竖直方向同时滚动
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float currentX = ev.getX();
                float currentY = ev.getY();
                float xDiff = currentX - downX;
                float yDiff = currentY - downY;
                // E.g. a move of 30 px across and 10 px down stops ancestors from intercepting the
                // rest of the gesture.
                if (Math.abs(xDiff) > Math.abs(yDiff)) { // recyclerView 只处理水平滚动，防止和祖辈 ScrollView 等同时滚动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
        }
        // The helper, not the direction check above, decides whether this layout takes the events.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the whole gesture coming here, so the helper sees every move and
        // the final up.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void resetDrag() {
        dragHelper.flingCapturedView(0, 0, 0, 0);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE stops a drag or settle in progress; GONE does not.
        if (visibility == View.INVISIBLE) {
            dragHelper.abort();
        }
    }

    public void setMaxScrollWidth(int maxMenuWidth) {
        this.maxScrollWidth = maxMenuWidth;
    }

    public int getMaxScrollWidth() {
        return maxScrollWidth;
    }

    public void setOnDragActionListener(OnDragActionListener listener) {
        dragListener = listener;
    }

    /**
     * onDragScrolled receives the list's new left and top from onViewPositionChanged, not per-step
     * deltas, and onDragFinished follows every release.
     */
    public interface OnDragActionListener {

        void onDragFinished();

        void onDragScrolled(int dx, int dy);
    }
}
