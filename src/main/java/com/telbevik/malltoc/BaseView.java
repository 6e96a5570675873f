/*
 * Loading and error callbacks that presenters call on their views.
 */
package com.telbevik.malltoc;

public interface BaseView {
    public void showLoading();

    public void hideLoading();

    public void showError(Throwable error);
}
