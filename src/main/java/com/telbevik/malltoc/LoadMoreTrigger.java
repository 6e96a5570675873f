package com.telbevik.malltoc;

/**
 * 加载更多触发器，在满足加载更多触发条件后，进行加载更多操作
 */
public class LoadMoreTrigger<T> {
    private Action callback;
    private ValueProvider<Boolean> condition;

    /**
     * @param callback 触发加载后的回调
     */
    public LoadMoreTrigger(Action callback) {
        this.callback = callback;
    }

    /**
     * 触发，只做尝试，对 {@link #callback}的调用是否完成触发取决于 是否设置了{@link #condition}
     * 如果设置了，那么满足条件才会触发回调
     * 如果未设置，那么观察者触发后会直接调用
     */
    public void trigger() {
        // A null callback makes trigger a no-op.
        if (callback != null && checkCondition()) {
            callback.call();
        }
    }

    /**
     * 如果当前没有条件，直接返回true
     * 如果当前有一个条件，直接返回条件值
     * @return 当前条件是否满足，
     */
    public boolean checkCondition() {
        // With no condition set, every trigger call runs the callback.
        return condition == null || condition.get();
    }
}
