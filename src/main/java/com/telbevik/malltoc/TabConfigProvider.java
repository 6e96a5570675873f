/*
 * Supplies a list of tab items, each pairing a Fragment with a TabInfo. TabInfo holds two int
 * values, a text and a fragment tag, and only the tag can change after construction.
 * TabParamsCallback is a single-method callback that receives a string-to-string map.
 */
package com.telbevik.malltoc;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.DefaultConstructorMarker;

public interface TabConfigProvider {
    List<TabItem> getTabs();

    public final static class TabInfo {
        private final int normalIcon;
        private final int selectedRes;
        private final String content;
        /**
         * The only mutable field. Because equals and hashCode include it, calling setFragmentTag
         * changes the hash of a TabInfo already stored in a hash-based collection.
         */
        private String fragmentTag;

        public final int getNormalIcon() {
            return this.normalIcon;
        }

        public final int getSelectedRes() {
            return this.selectedRes;
        }

        public final String getContent() {
            return this.content;
        }

        public TabInfo(int normalIcon, int selectedRes, String content, String fragmentTag) {
            super();
            this.normalIcon = normalIcon;
            this.selectedRes = selectedRes;
            this.content = content;
            this.fragmentTag = fragmentTag;
        }

        // Uses an empty fragment tag when flag 8 is set in the mask.
        public TabInfo(int normalIcon, int selectedRes, String content, String fragmentTag, int mask, DefaultConstructorMarker marker) {


            // With mask 8 and a null tag, the tag becomes empty; with mask 0 the passed tag is
            // kept, even if it is null. Other bits are ignored and the marker is never used.
            this(normalIcon, selectedRes, content, (mask & 8) != 0 ? "" : fragmentTag);
        }

        public final void setFragmentTag(String fragmentTag) {
            this.fragmentTag = fragmentTag;
        }

        public final String getFragmentTag() {
            return this.fragmentTag;
        }

        public String toString() {
            return "TabInfo(normalIcon=" + this.normalIcon + ", selectedRes=" + this.selectedRes + ", content=" + this.content + ", fragmentTag=" + this.fragmentTag + ")";
        }

        public int hashCode() {
            // For example, normalIcon 1, selectedRes 2 and null content and tag give
            // ((1*31+2)*31+0)*31 = 31713.
            int result = (this.normalIcon * 31 + this.selectedRes) * 31;
            String text = this.content;
            result = (result + (text != null ? text.hashCode() : 0)) * 31;
            String tag = this.fragmentTag;
            result += tag != null ? tag.hashCode() : 0;
            return result;
        }

        

        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof TabInfo) {
                    TabInfo info = (TabInfo)other;
                    // The ints are compared directly and the strings with Objects.equals, so null
                    // matches null.
                    if (this.normalIcon == info.normalIcon && this.selectedRes == info.selectedRes && Objects.equals(this.content, info.content) && Objects.equals(this.fragmentTag, info.fragmentTag)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public interface TabParamsCallback {
        void onParamsReady(Map<String, String> params);
    }

    /**
     * Package-private pairing of the Fragment shown for a tab with that tab's TabInfo.
     */
    interface TabItem {
        Fragment getFragment();

        TabInfo getTabInfo();
    }
}
