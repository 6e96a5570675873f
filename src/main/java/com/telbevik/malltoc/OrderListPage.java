/*
 * Gson model of one page of orders: the order list, the tab list, and the current and total page
 * numbers. Lists are null and numbers are 0 when their keys are missing.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListPage {
    @SerializedName("order_list")
    private List<OrderInfo> orderList;

    @SerializedName("tabs")
    private List<OrderTab> tabs;

    @SerializedName("total_page")
    private int totalPage;

    @SerializedName("page")
    private int page;

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public List<OrderTab> getTabs() {
        return tabs;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getPage() {
        return page;
    }

    /**
     * One tab, read from the "id" and "text" keys, with no setters.
     */
    public static class OrderTab {
        @SerializedName("id")
        private String tabId;

        @SerializedName("text")
        private String tabText;

        public String getTabId() {
            return tabId;
        }

        public String getTabText() {
            return tabText;
        }
    }
}
