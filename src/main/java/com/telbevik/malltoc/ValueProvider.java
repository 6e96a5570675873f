package com.telbevik.malltoc;

/**
 * 用于提供依赖的值
 * @param <R> 值的类型
 */
public interface ValueProvider<R> {
    /**
     * @return 当前值
     */
    R get();
}
