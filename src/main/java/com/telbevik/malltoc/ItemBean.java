/*
 * A Gson-mapped record for one configurable list entry, with seven JSON keys bound through
 * @SerializedName and read back only through the code and param getters. Value semantics cover
 * every field: equals, hashCode and toString each walk all seven in the same order, and each
 * tolerates nulls. Two instances decoded from identical JSON therefore compare equal and hash
 * alike.
 */
package com.telbevik.malltoc;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ItemBean {
    public final String getCode() {
        return code;
    }

    public final HashMap<String, String> getParam() {
        return param;
    }

    @SerializedName("code")
    private String code;
    @SerializedName("icon")
    private String icon;
    @SerializedName("title")
    private String title;
    @SerializedName("param")
    private HashMap<String, String> param;
    @SerializedName("action")
    private String action;
    @SerializedName("preload")
    private Object preload;
    @SerializedName("tickerInfo")
    private HashMap<String, String> tickerInfo;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ItemBean) {
                ItemBean itemBean = (ItemBean) o;
                // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals,
                // so null fields on both sides still match.
                if (Intrinsics.areEqual(this.code, itemBean.code) && Intrinsics.areEqual(this.icon, itemBean.icon) && Intrinsics.areEqual(this.title, itemBean.title) && Intrinsics.areEqual(this.param, itemBean.param) && Intrinsics.areEqual(this.action, itemBean.action) && Intrinsics.areEqual(this.preload, itemBean.preload) && Intrinsics.areEqual(this.tickerInfo, itemBean.tickerInfo)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String codeValue = this.code;
        // Fold in field order: each field's hash, or 0 for null, is added and the sum multiplied
        // by 31, and the last field is added without a multiply. With every field null the result
        // is 0.
        int result = (codeValue != null ? codeValue.hashCode() : 0) * 31;
        String text = this.icon;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.title;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        HashMap map = this.param;
        result = (result + (map != null ? map.hashCode() : 0)) * 31;
        text = this.action;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        Object preloadValue = this.preload;
        result = (result + (preloadValue != null ? preloadValue.hashCode() : 0)) * 31;
        map = this.tickerInfo;
        return result + (map != null ? map.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ItemBean(code=" + this.code + ", icon=" + this.icon + ", title=" + this.title + ", param=" + this.param + ", action=" + this.action + ", preload=" + this.preload + ", tickerInfo=" + this.tickerInfo + ")";
    }
}
