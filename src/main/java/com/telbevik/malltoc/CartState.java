/*
 * Holds two independent modes in one shared singleton: an edit mode (EDIT or NORMAL, starting
 * NORMAL) and a check mode (DEFAULT or CHECK_CART, starting DEFAULT).
 */
package com.telbevik.malltoc;

public class CartState {
    private static CartState INSTANCE = new CartState();
    private EditMode editMode = EditMode.NORMAL;
    private CheckMode checkMode = CheckMode.DEFAULT;

    /**
     * Private so that getInstance is the only way to reach the shared state.
     */
    private CartState() {
    }

    public enum EditMode {EDIT, NORMAL}

    public enum CheckMode {DEFAULT, CHECK_CART}

    public static CartState getInstance() {
        return INSTANCE;
    }

    public boolean isCheckCart() {
        return checkMode == CheckMode.CHECK_CART;
    }

    public boolean isEdit() {
        return editMode == EditMode.EDIT;
    }

    public boolean isNormal() {
        return editMode == EditMode.NORMAL;
    }

    public void setEditMode(EditMode editMode) {
        this.editMode = editMode;
    }


    public void setCheckMode(CheckMode checkMode) {
        this.checkMode = checkMode;
    }
}
