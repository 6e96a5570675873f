package com.telbevik.malltoc;

/**
 * 通用操作
 */
public interface Action {
    /**
     * 执行操作
     */
    void call();
}
