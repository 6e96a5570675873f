/*
 * Message posted on CategoryEventBus when a category row is tapped.
 */
package com.telbevik.malltoc;

public class CategoryEvent {
    /**
     * The row holders use CATEGORY_CLICK or CATEGORY_SECOND_CLICK; the no-arg constructor leaves
     * it null.
     */
    private String action;
    /**
     * The tapped row's PositionData.
     */
    private PositionData payload;

    public CategoryEvent() {
    }

    public CategoryEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public PositionData getPayload() {
        return payload;
    }

    public void setPayload(PositionData payload) {
        this.payload = payload;
    }
}
