/*
 * RecyclerView that remembers where each touch went down. Once a move has drifted further
 * horizontally than vertically, it stops its ancestors from intercepting and declines to intercept
 * itself, so horizontal swipes reach its children.
 */
package com.telbevik.malltoc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {


    float downX = 0;
    float downY = 0;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                // Down at (100, 100) and a move to (130, 110) give 30 against 10, so the gesture
                // counts as horizontal.
                float disX = moveX - downX;
                float disY = moveY - downY;
                // 横向滑动时不让父控件拦截
                if (Math.abs(disX) > Math.abs(disY))
                {
                    requestDisallowInterceptTouchEvent(true);
                    return false;
                }
                break;
        }
        // Down events, vertical moves and all other actions fall through to RecyclerView's own
        // interception.
        return super.onInterceptTouchEvent(ev);
    }

}
