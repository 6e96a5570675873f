/*
 * Renders one first-level category row and turns a tap into a CATEGORY_CLICK event on
 * CategoryEventBus. bindData keeps the row's item and styles it as selected or not. The tap
 * handler reads the PositionData that bind stored and sends an analytics event. It posts the event
 * only if the bound item is not yet selected.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FirstCategoryItemHolder extends CategoryHolder<FirstCategoryItem> implements View.OnClickListener {

    private FirstCategoryItem item;
    private RelativeLayout itemLayout;
    private TextView textView;
    private TextView redLine;

    public FirstCategoryItemHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.holder_category_item_view_first, parent, false);
        itemLayout = (RelativeLayout) view.findViewById(R.id.ll_categroy_item_layout);
        textView = (TextView) view.findViewById(R.id.tv_categroy_text);
        redLine = (TextView) view.findViewById(R.id.tv_category_item_line_red);
        // Hidden until bindData marks the row as selected.
        redLine.setVisibility(View.GONE);
        // The listener is set on this layout only, so onClick's single case is the one that runs.
        itemLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindData(FirstCategoryItem item) {
        this.item = item;
        // Selected rows get color_FF5555 text and a visible red line; other rows get color_666666
        // and no line. Each bind sets both, so a recycled row does not keep its old style.
        if (item.isSelected()) {
            textView.setTextColor(context.getResources().getColor(R.color.color_FF5555));
            redLine.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_666666));
            redLine.setVisibility(View.GONE);
        }
        textView.setText(item.getCategory().getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_categroy_item_layout:
                PositionData positionData = getPositionData();
                // Both stay -1 when no PositionData was bound, when its data is not a
                // FirstCategoryItem, or when that item's category is null.
                int position = -1;
                int id = -1;
                if (positionData != null) {
                    position = positionData.getPosition();
                    Object data = positionData.getData();
                    if (data instanceof FirstCategoryItem) {
                        FirstCategoryItem item = (FirstCategoryItem) data;
                        FirstCategoryResponse category = item.getCategory();
                        id = category != null ? category.getId() : -1;
                    }
                }
                // The analytics event is sent on every tap, including a tap on the row already
                // selected.
                Analytics.view(v).setTag("在分类点击点击一级分类")
                        .setParams(new AnalysisParams()
                                .put("class1_id", id)
                                .put("class1_pos", position)).send();
                // A tap on the selected row posts nothing, so listeners get no event for it. The
                // payload is the bound PositionData, which may be null.
                if (!item.isSelected()) {
                    CategoryEvent event = new CategoryEvent("CATEGORY_CLICK");
                    event.setPayload(positionData);
                    CategoryEventBus.getInstance().post(event);

                }
                break;
            default:
                break;
        }
    }
}
