/*
 * One list row built on BaseResponse, carrying an integer item type plus title, subtitle and
 * content strings.
 */
package com.telbevik.malltoc;

//列表数据
public class ListItemModel extends BaseResponse {
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    /**
     * Title and content have getters but no setters in this class; only subtitle and item type can
     * be written through it.
     */
    private String title;
    private String subtitle;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }
}
