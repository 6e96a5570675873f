/*
 * Renders one entry of the horizontal top strip and turns a tap into a CATEGORY_SECOND_CLICK event
 * on CategoryEventBus. bindData keeps the entry and colors it by selection. The tap handler sends
 * analytics from the bound PositionData and posts the event only for an unselected entry.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SecondCategoryItemHolder extends CategoryHolder<SecondTopCategoryItem> implements View.OnClickListener {

    private SecondTopCategoryItem item;
    private RelativeLayout itemLayout;
    private TextView textView;

    public SecondCategoryItemHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.holder_category_item_view_second_top, parent, false);
        itemLayout = view.findViewById(R.id.ll_categroy_item_layout);
        textView = view.findViewById(R.id.tv_categroy_text);
        // The listener is set on this layout only, so onClick's case always matches.
        itemLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindData(SecondTopCategoryItem item) {
        this.item = item;
        // Selected entries use color_FF5555 and others color_666666; this row has no indicator
        // line.
        if (item.isSelected()) {
            textView.setTextColor(context.getResources().getColor(R.color.color_FF5555));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        textView.setText(item.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_categroy_item_layout: {
                PositionData positionData = getPositionData();
                // Both stay -1 unless the bound data is a SecondTopCategoryItem. In that case
                // class2_id carries its parentId, not its id.
                int position = -1;
                int id = -1;
                if (positionData != null) {
                    position = positionData.getPosition();
                    Object data = positionData.getData();
                    if (data instanceof SecondTopCategoryItem) {
                        SecondTopCategoryItem item = (SecondTopCategoryItem) data;
                        id = item.getParentId();
                    }
                }
                // Sent on every tap, including a tap on the selected entry.
                Analytics.view(v).setTag("在分类点击点击二级分类")
                        .setParams(new AnalysisParams()
                                .put("class2_id", id)
                                .put("class2_pos", position)).send();
                // Only an unselected entry posts the event, which carries the bound PositionData.
                if (!item.isSelected()) {
                    CategoryEvent event = new CategoryEvent("CATEGORY_SECOND_CLICK");
                    event.setPayload(positionData);
                    CategoryEventBus.getInstance().post(event);
                }
            }
            break;

            default:
                break;
        }
    }
}
