/*
 * Gson model of one page of the after-sales return list: the current page, the total page count
 * and the rows. Each ReturnListItem becomes a ReturnListDelegate row, whose detail button passes
 * its returnId on and whose status color depends on the numeric status. A caller can compare page
 * with totalPage to decide whether to request another page with PageRequest.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnListResponse {
    @SerializedName("page")
    private int page;

    @SerializedName("total_page")
    private int totalPage;

    /**
     * Gson leaves this null when the key is absent, so callers must not assume an empty list.
     */
    @SerializedName("return_list")
    private List<ReturnListItem> returnList;

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ReturnListItem> getReturnList() {
        return returnList;
    }


    public static class ReturnListItem {
        @SerializedName("return_id")
        private String returnId;

        @SerializedName("ssu_name")
        private String ssuName;

        @SerializedName("ssu_img")
        private String ssuImg;

        @SerializedName("format")
        private String format;

        @SerializedName("status_name")
        private String statusName;

        /**
         * Numeric status that ReturnListDelegate reads to pick the text color; statusName holds
         * the text shown.
         */
        @SerializedName("status")
        private int status;

        public int getStatus() {
            return status;
        }

        public String getReturnId() {
            return returnId;
        }

        public String getSsuName() {
            return ssuName;
        }

        public String getSsuImg() {
            return ssuImg;
        }

        public String getFormat() {
            return format;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
