package com.telbevik.malltoc.widget.scrollbanner.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telbevik.malltoc.BannerPagerAdapter;

/**
 * The banner's pager: paging by hand can be switched off, a tap on a page reports that page's
 * data index, and with looping on it starts one data round in, so it can be swiped both ways.
 */
public class ScrollControlViewPager extends ViewPager {

    /** Told the data index of the page that was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private boolean canScroll = true;
    private boolean canLoop = true;
    private OnItemClickListener onItemClickListener;
    private float downX;
    private float downY;
    private final int touchSlop;

    public ScrollControlViewPager(Context context) {
        this(context, null);
    }

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof BannerPagerAdapter) {
            ((BannerPagerAdapter<?>) adapter).setLoop(canLoop);
            adapter.notifyDataSetChanged();
            setCurrentItem(getFirstItem(), false);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private int getDataSize() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof BannerPagerAdapter ? ((BannerPagerAdapter<?>) adapter).getDataSize() : 0;
    }

    /** The page the pager starts on: the first page of the second data round when looping. */
    public int getFirstItem() {
        return canLoop ? getDataSize() : 0;
    }

    /** The last page of the first data round. */
    public int getLastItem() {
        return Math.max(0, getDataSize() - 1);
    }

    /** The data index of the page shown. */
    public int getRealItem() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof BannerPagerAdapter ? ((BannerPagerAdapter<?>) adapter).getRealPosition(getCurrentItem()) : getCurrentItem();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (onItemClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    onItemClickListener.onItemClick(getRealItem());
                }
                break;
            default:
                break;
        }
        if (!canScroll) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
