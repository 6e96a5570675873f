package com.telbevik.malltoc;

/**
 * 一个判断条件.
 */

public interface Condition {

    /**
     * 判断条件是否已经准备好.
     */
    boolean isReady();

}
