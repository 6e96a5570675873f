package com.telbevik.malltoc;

/**
 * The cart page as the rows of its list know it (CartGroupTitleItem keeps one).
 */
public interface CartCallback {
}
