package com.telbevik.malltoc;

/**
 * Receives all four new edges in one call, not only the changed ones.
 */
public interface BoundsListener {
    /**
     * 边界发生变化时回调。
     *
     * @param left 左侧位置
     * @param top 顶部位置
     * @param right 右侧位置
     * @param bottom 底部位置
     */
    void onBoundsChanged(int left, int top, int right, int bottom);
}
