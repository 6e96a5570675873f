package com.telbevik.malltoc;

/**
 * 异常类
 */
public class EmptyDataException extends Throwable {
}
