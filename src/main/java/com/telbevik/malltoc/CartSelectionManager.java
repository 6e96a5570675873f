/*
 * Process-wide record of selected item ids against a limit, plus a held CartData. It posts
 * FlagEvent on LiveDataBus when the count reaches the limit or drops below it. The id list and the
 * limit are static, so every caller shares them.
 */
package com.telbevik.malltoc;

import java.util.ArrayList;
import java.util.List;

public class CartSelectionManager {
    private static List<String> selectedIds = new ArrayList<>();
    private static int selectLimit;
    private CartData cartData;
    private static CartSelectionManager instance = new CartSelectionManager();

    public static CartSelectionManager getInstance() {
        return instance;
    }

    private CartSelectionManager() {
    }

    /**
     * Duplicate ids are kept. The true flag fires only when the count lands exactly on the limit:
     * with limit 3, the third add posts true and a fourth posts nothing. With the default limit 0,
     * no add posts.
     */
    public void addSelected(String itemId) {
        selectedIds.add(itemId);
        if (getSelectedCount() == selectLimit) {
            LiveDataBus.getInstance().post(new FlagEvent(true));
        }
    }

    public static void setLimit(int limit) {
        selectLimit = limit;
    }

    /**
     * Unknown ids are ignored. Otherwise the first match is removed, and false is posted whenever
     * the count is then below the limit, even if it already was.
     */
    public void removeSelected(String itemId) {
        if (selectedIds.contains(itemId)) {
            selectedIds.remove(itemId);
            if (getSelectedCount() < selectLimit) {
                LiveDataBus.getInstance().post(new FlagEvent(false));
            }
        }
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public boolean isEmpty() {
        return selectedIds == null || selectedIds.isEmpty();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public void clearSelected() {
        selectedIds.clear();
    }

    public CartData getCartData() {
        return cartData;
    }

    public void setCartData(CartData cartData) {
        this.cartData = cartData;
    }
}
