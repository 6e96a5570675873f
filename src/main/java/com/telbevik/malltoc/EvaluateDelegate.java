/*
 * Shows one already-submitted product evaluation as a list row: the product image and name, a
 * praise or bad-rating icon, and the chosen tags as chips. The delegate holds the item and four
 * corner radii. The adapter calls getLayoutRes and createViewHolder to build the row, then
 * bindViewHolder fills the views and paints a white rounded background. Only the first tag group
 * of the item drives both the icon and the chips. Two delegates count as equal only when they wrap
 * the very same item object.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

/**
 * 商品评价展示条目
 */
public class EvaluateDelegate extends BaseBindingItem<EvaluateDelegate.EvaluateViewHolder> {
    private Context context;
    private DetailResponse.SsuEvaluate evaluateItem;
    /**
     * Corner radii in pixels, passed straight to GradientDrawable; each corner uses one value for
     * both its x and y radius.
     */
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomRight;
    private float radiusBottomLeft;

    public EvaluateDelegate(Context context, DetailResponse.SsuEvaluate item,float radiusTopLeft,float radiusTopRight,float radiusBottomRight,float radiusBottomLeft) {
        this.context = context;
        this.evaluateItem = item;
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomRight = radiusBottomRight;
        this.radiusBottomLeft = radiusBottomLeft;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EvaluateDelegate)) {
            return false;
        }
        // This is a reference comparison, not a field-by-field check, so two delegates built from
        // separate but equal-looking items are not equal.
        return ((EvaluateDelegate) obj).evaluateItem == this.evaluateItem;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because delegates that are equal wrap the same item object and
        // so share its hash code.
        return evaluateItem.hashCode();
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> _adapter, EvaluateViewHolder holder, int position, List<Object> payloads) {
        // Content is bound first and the background is rebuilt on every bind, so a recycled row
        // always gets this delegate's radii.
        holder.bind(this.evaluateItem);
        applyRoundBackground(holder,radiusTopLeft,radiusTopRight,radiusBottomRight,radiusBottomLeft);
    }

    /**
     * 设置圆角背景
     */
    private void applyRoundBackground(EvaluateViewHolder holder,float radiusTopLeft,float radiusTopRight,float radiusBottomRight,float radiusBottomLeft) {
        // Example: radii 16, 16, 0, 0 give the array 16,16,16,16,0,0,0,0, a card whose top corners
        // are rounded and whose bottom corners are square.
        float[] radius = new float[8]; // 有8个值，前4个代表左上角和右上角的两个角的x,y半径，然后顺时针...
        radius[0] = radiusTopLeft;
        radius[1] = radiusTopLeft;
        radius[2] = radiusTopRight;
        radius[3] = radiusTopRight;
        radius[4] = radiusBottomRight;
        radius[5] = radiusBottomRight;
        radius[6] = radiusBottomLeft;
        radius[7] = radiusBottomLeft;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The fill is always the same white resource, so rows differ only in their corners.
        drawable.setColor(context.getResources().getColor(R.color.color_FFFFFF));
        drawable.setCornerRadii(radius);
        holder.itemView.setBackground(drawable);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ssu_evaluate_layout;
    }

    @Override
    public EvaluateViewHolder createViewHolder(View itemView, ItemAdapter adapter) {
        return new EvaluateViewHolder(itemView);
    }

    /**
     * Inner class, so bind can reach the delegate's context for Glide and resources.
     */
    class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private ImageView ssuImage;
        private TextView ssuName;
        private TextView evaluateText;
        private ChipGroup chipGroup;
        private LinearLayout chipGroupLayout;

        /**
         * Every child view is looked up once, when the row is created, so bind does no view
         * searches.
         */
        EvaluateViewHolder(View itemView) {
            super(itemView);
            ssuImage = itemView.findViewById(R.id.ssu_img);
            ssuName = itemView.findViewById(R.id.ssu_tv);
            evaluateText = itemView.findViewById(R.id.ssu_evaluate);
            chipGroup = itemView.findViewById(R.id.chipGroup);
            chipGroupLayout = itemView.findViewById(R.id.chipGroup_ll);
        }

        public void bind(DetailResponse.SsuEvaluate data) {
            // A null item leaves the recycled views showing whatever they held before.
            if (data != null) {
                //商品图片logo
                if (!TextUtils.isEmpty(data.getImageUrl())) {
                    // The default picture is shown while the image loads and stays if the load
                    // fails.
                    Glide.with(context)
                            .load(data.getImageUrl())
                            .placeholder(R.drawable.sobot_default_pic)
                            .error(R.drawable.sobot_default_pic)
                            .into(ssuImage);
                } else {
                    // Clearing cancels any load still pending for this recycled ImageView, so an
                    // older row's image cannot land after the default picture is set.
                    Glide.with(context).clear(ssuImage);
                    ssuImage.setImageResource(R.drawable.sobot_default_pic);
                }

                // With no tag groups, the empty icon is shown in grey.
                if (data.getTagGroupList() == null || data.getTagGroupList().size() == 0){
                    evaluateText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                    evaluateText.setText(context.getText(R.string.icon_font_icon_evaluate_praise_empty));
                }else {
                    // Only the first group's score counts: 30 gives the praise icon and 10 gives
                    // the bad icon, both in red. Any other score, such as 20, falls through to the
                    // grey empty icon.
                    if (30 == data.getTagGroupList().get(0).getStarScore()) {//好评
                        evaluateText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                        evaluateText.setText(context.getText(R.string.icon_font_icon_evaluate_praise));
                    }else
                    if (10 == data.getTagGroupList().get(0).getStarScore()) {//差评
                        evaluateText.setTextColor(context.getResources().getColor(R.color.color_FF5555));
                        evaluateText.setText(context.getText(R.string.icon_font_icon_evaluate_bad));
                    } else {
                        evaluateText.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                        evaluateText.setText(context.getText(R.string.icon_font_icon_evaluate_praise_empty));
                    }
                }
                //商品名称
                if (!TextUtils.isEmpty(data.getSsuName())) {
                    ssuName.setText(data.getSsuName());
                } else {
                    // The name is cleared explicitly so a recycled row does not keep the previous
                    // product's name.
                    ssuName.setText("");
                }
                //评论标签
                if (data.getTagGroupList() != null && !data.getTagGroupList().isEmpty()) {
                    chipGroupLayout.setVisibility(View.VISIBLE);
                    // The group is emptied before chips are added; otherwise a recycled row would
                    // append to the chips of the item it showed before.
                    chipGroup.removeAllViews();
                    // Chips come only from the first group; tags in later groups are never shown.
                    List<DetailResponse.SsuEvaluate.SsuTag> tagList = data.getTagGroupList().get(0).getTagList();
                    for (int i = 0; i < tagList.size(); i++) {
                        Chip chip = new Chip(chipGroup.getContext());
                        chip.setText(tagList.get(i).getTagName());
                        // setTextSize with one argument takes scaled sp units.
                        chip.setTextSize(14);
                        chip.setChipBackgroundColorResource(R.color.color_1AFF9B9B);
                        chip.setTextColor(ContextCompat.getColor(chipGroup.getContext(), R.color.color_FF5555));
                        chipGroup.addView(chip);
                    }
                } else {
                    // With no tag groups, the whole tag row is hidden rather than left showing old
                    // chips.
                    chipGroupLayout.setVisibility(View.GONE);
                }
            }
        }

    }

}
