/*
 * Describes one list row: its typed entries, the layout to inflate and its span count.
 */
package com.telbevik.malltoc;

public interface ItemConfig {
    class Entry {
        private int type;
        private Object value;

        public int getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }
    }

    Entry[] getItems();

    int getLayoutId();

    int getSpanCount();
}
