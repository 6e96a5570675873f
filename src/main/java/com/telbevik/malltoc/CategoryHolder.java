/*
 * Base for the category holders. bind stores the row's PositionData before it calls bindData, so
 * bindData and later click handlers can read it through getPositionData.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.ViewGroup;

public abstract class CategoryHolder<Data> extends BaseHolder<Data> {

    protected PositionData positionData;

    public CategoryHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public void bind(Data data, PositionData positionData) {
        this.positionData = positionData;
        bindData(data);
    }

    public PositionData getPositionData() {
        return positionData;
    }
}
