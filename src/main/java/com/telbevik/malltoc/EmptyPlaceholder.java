package com.telbevik.malltoc;

/**
 * 没有json的请求 body
 */
public class EmptyPlaceholder {
}
