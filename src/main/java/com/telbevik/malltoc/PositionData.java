/*
 * Pairs a row's adapter position with its data item. The row holders check the data's type with
 * instanceof, while CategorySecondHolder casts it directly.
 */
package com.telbevik.malltoc;

public class PositionData {
    private int position;
    private Object data;

    public PositionData(int position, Object data) {
        this.position = position;
        this.data = data;
    }

    public int getPosition() {
        return position;
    }

    public Object getData() {
        return data;
    }
}
