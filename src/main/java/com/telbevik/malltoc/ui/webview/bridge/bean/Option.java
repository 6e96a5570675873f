/*
 * Plain bean for a navigation header: a base, a title, and left and right button lists, each read
 * and written through getters and setters. The getters return the stored lists themselves, null
 * until set, and @Keep holds the class through code shrinking.
 */
package com.telbevik.malltoc.ui.webview.bridge.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Options
 */
@Keep
public class Option {

    /**
     * base
     */
    private Base base;

    /**
     * title
     */
    private Title title;

    /**
     * left
     */
    private List<NavButton> left;

    /**
     * right
     */
    private List<NavButton> right;

    public Base getBase() {
        return base;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public List<NavButton> getLeft() {
        return left;
    }

    public void setLeft(List<NavButton> left) {
        this.left = left;
    }

    public List<NavButton> getRight() {
        return right;
    }

    public void setRight(List<NavButton> right) {
        this.right = right;
    }
}
