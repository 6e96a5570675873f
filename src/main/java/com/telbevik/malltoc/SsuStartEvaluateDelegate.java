/*
 * Builds one product's rating row inside the order evaluation form: the product image and name, a
 * praise and a bad radio button, and a flow of tags for the chosen side. At construction the
 * item's tag groups are split into bad tags (score 10) and praise tags (score 30). Checking a
 * radio sets the score to 30 or 10 and fills currentTags from the matching cache. The score and
 * the picked tag ids live on the delegate, so a rebind restores the radio state, and buildRequest
 * later turns them into one entry of the submit request.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 订单详情界面 ssu评价 界面
 */
public class SsuStartEvaluateDelegate extends BaseBindingItem<SsuStartEvaluateDelegate.SsuStartEvaluateViewHolder> {
    private Context context;
    private DetailResponse.SsuEvaluate evaluateItem;
    /**
     * The tags now shown. The adapter holds this list, and updateTags refills it in place.
     */
    List<DetailResponse.SsuEvaluate.SsuTag> currentTags = new ArrayList<>();
    private List<Integer> selectedTagIds = new ArrayList<>();//SSu 标签评价Id 集合
    /**
     * 0 means no choice, 10 means bad and 30 means praise; no other value is ever assigned.
     */
    private int selectedStar = 0;//SSu 星级评价 默认为0
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomRight;
    private float radiusBottomLeft;
    /**
     * Tags of the last score-10 group, filled once by splitTags.
     */
    private List<DetailResponse.SsuEvaluate.SsuTag> badTags = new ArrayList<>();
    private List<DetailResponse.SsuEvaluate.SsuTag> praiseTags = new ArrayList<>();//cache 原始标签数据 方便切换时读取


    /**
     * Holds only view references. A new holder is made on each bind, so no choice is ever stored
     * here.
     */
    class SsuStartEvaluateViewHolder extends RecyclerView.ViewHolder {
        private TagAdapter<DetailResponse.SsuEvaluate.SsuTag> tagAdapter;
        private ImageView ssuImage;
        private TextView ssuName;
        private TagFlowLayout flowLayout;
        private RadioGroup radioGroup;
        private RadioButton praiseRadio;
        private RadioButton badRadio;
        private LinearLayout tagContainer;

        SsuStartEvaluateViewHolder(View itemView) {
            super(itemView);
            ssuImage = itemView.findViewById(R.id.ssu_img);
            ssuName = itemView.findViewById(R.id.ssu_tv);
            flowLayout = itemView.findViewById(R.id.flow_layout);
            praiseRadio = itemView.findViewById(R.id.ssu_evaluate_praise);
            badRadio = itemView.findViewById(R.id.ssu_evaluate_bad);
            tagContainer = itemView.findViewById(R.id.tagflow_ll);
            radioGroup = itemView.findViewById(R.id.radio_group);

        }

        public void bind(DetailResponse.SsuEvaluate data) {
            if (data != null) {
                //商品图片logo
                if (!TextUtils.isEmpty(data.getImageUrl())) {
                    Glide.with(context)
                            .load(data.getImageUrl())
                            .placeholder(R.drawable.sobot_default_pic)
                            .error(R.drawable.sobot_default_pic)
                            .into(ssuImage);
                }
                //商品名称
                if (!TextUtils.isEmpty(data.getSsuName())) {
                    ssuName.setText(data.getSsuName());
                }

                // Listeners are removed before the checked state is restored, so setChecked here
                // does not run the handlers below, which would clear the tag picks.
                praiseRadio.setOnCheckedChangeListener(null);
                badRadio.setOnCheckedChangeListener(null);
                // Restores the radios from selectedStar: 30 checks praise, 10 checks bad, and 0
                // leaves both unchecked.
                praiseRadio.setChecked(selectedStar == 30);
                badRadio.setChecked(selectedStar == 10);
                praiseRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // Checking sets the score and shows that score's tags. Unchecking drops
                        // any tag picks, and the score unless the other choice is now checked.
                        if (checked) {
                            //SSu评论星级
                            selectedStar = 30;
                            updateTags(selectedStar);
                        } else {
                            selectedTagIds.clear();
                            // Worked case: switching from praise to bad runs this branch and the
                            // bad handler's checked branch. In either order, selectedStar ends at
                            // 10 and the earlier picks are gone.
                            selectedStar = badRadio.isChecked() ? 10 : 0;
                        }
                    }
                });
                badRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        if (checked) {
                            //SSu评论星级
                            selectedStar = 10;
                            updateTags(selectedStar);
                        } else {
                            selectedTagIds.clear();
                            // Unchecking bad while praise is not checked sets the score to 0, and
                            // buildRequest then returns null.
                            selectedStar = praiseRadio.isChecked() ? 30 : 0;
                        }
                    }
                });

                LayoutInflater mInflater = LayoutInflater.from(context);
                // The adapter must exist before updateTags below, which calls notifyDataChanged on
                // it.
                tagAdapter = new TagAdapter<DetailResponse.SsuEvaluate.SsuTag>(currentTags) {
                    @Override
                    public View getView(FlowLayout parent, int position, DetailResponse.SsuEvaluate.SsuTag item) {

                        TextView view = (TextView) mInflater.inflate(R.layout.flow_layout_tv,
                                flowLayout, false);
                        view.setText(currentTags.get(position).getTagName());
                        return view;
                    }
                };
                flowLayout.setAdapter(tagAdapter);
                // Reloads the tags for a restored choice so that a rebind shows them again.
                updateTags(selectedStar);
                // updateTags leaves visibility alone for score 0, so the container is hidden here.
                if (selectedStar == 0) {
                    tagContainer.setVisibility(View.GONE);
                }
                flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        // The id list is rebuilt from the whole selection set on each change, and
                        // positions index into currentTags.
                        selectedTagIds.clear();
                        if (selectPosSet.size() <= 0) return;

                        for (Integer integer : selectPosSet) {
                            selectedTagIds.add(currentTags.get(integer).getTagId());
                        }
                    }
                });

            }
        }

        /**
         * Scores other than 10 and 30, including 0, only clear the list and leave the container's
         * visibility untouched.
         */
        private void updateTags(int selectedStar) {
            currentTags.clear();
            // The container is shown only when the chosen side has tags; an empty cache hides it.
            if (selectedStar == 10) {
                if (!badTags.isEmpty()) {
                    tagContainer.setVisibility(View.VISIBLE);
                    currentTags.addAll(badTags);
                } else {
                    tagContainer.setVisibility(View.GONE);
                }

            } else if (selectedStar == 30) {
                if (!praiseTags.isEmpty()) {
                    tagContainer.setVisibility(View.VISIBLE);
                    currentTags.addAll(praiseTags);
                } else {
                    tagContainer.setVisibility(View.GONE);
                }

            }

            // The adapter reads currentTags itself, so a refresh redraws the new contents.
            tagAdapter.notifyDataChanged();
        }

    }

    public SsuStartEvaluateDelegate(Context context, DetailResponse.SsuEvaluate item, float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft) {
        this.context = context;
        this.evaluateItem = item;
        this.radiusTopLeft = radiusTopLeft;
        this.radiusTopRight = radiusTopRight;
        this.radiusBottomRight = radiusBottomRight;
        this.radiusBottomLeft = radiusBottomLeft;
        // Runs only once, here; the caches are not refreshed on bind.
        splitTags();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SsuStartEvaluateDelegate)) {
            return false;
        }
        return ((SsuStartEvaluateDelegate) obj).evaluateItem == this.evaluateItem;
    }

    @Override
    public int hashCode() {
        return evaluateItem.hashCode();
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> _adapter, SsuStartEvaluateViewHolder holder, int position, List<Object> payloads) {
        // A new holder wraps the recycled view each time, and all the choices it restores come
        // from the delegate's fields.
        new SsuStartEvaluateViewHolder(holder.itemView).bind(this.evaluateItem);
        applyRoundBackground(holder, radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
    }

    /**
     * 设置圆角背景
     */
    private void applyRoundBackground(SsuStartEvaluateViewHolder holder, float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft) {
        // Example: radii 0, 0, 12, 12 give the array 0,0,0,0,12,12,12,12, which rounds only the
        // bottom corners.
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
        drawable.setColor(context.getResources().getColor(R.color.color_FFFFFF));
        drawable.setCornerRadii(radius);
        holder.itemView.setBackground(drawable);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ssu_start_evaluate_layout;
    }

    @Override
    public SsuStartEvaluateViewHolder createViewHolder(View itemView, ItemAdapter adapter) {
        return new SsuStartEvaluateViewHolder(itemView);
    }

    private void splitTags() {
        // Null or empty tag groups leave both caches empty, so neither choice shows tags.
        List<DetailResponse.SsuEvaluate.SsuTagGroup> tagGroupList = evaluateItem.getTagGroupList();
        if (tagGroupList == null || tagGroupList.isEmpty()) {
            return;
        }

        for (int i = 0; i < tagGroupList.size(); i++) {
            // When several groups share a score, each one clears the cache first, so the last one
            // wins. For example, two score-10 groups with tags A and then B leave only B. An empty
            // last group leaves the cache empty, and groups with other scores are ignored.
            if (tagGroupList.get(i).getStarScore() == 10) {
                if (!badTags.isEmpty()) {
                    badTags.clear();
                }
                if (!tagGroupList.get(i).getTagList().isEmpty()) {
                    badTags.addAll(tagGroupList.get(i).getTagList());
                }

            } else if (tagGroupList.get(i).getStarScore() == 30) {
                if (!praiseTags.isEmpty()) {
                    praiseTags.clear();
                }
                if (!tagGroupList.get(i).getTagList().isEmpty()) {
                    praiseTags.addAll(tagGroupList.get(i).getTagList());
                }
            }
        }
    }

    public StartEvaluateCommitRequest.SsuEvaluateListEntity buildRequest() {
        StartEvaluateCommitRequest.SsuEvaluateListEntity requestItem = new StartEvaluateCommitRequest.SsuEvaluateListEntity();
        // Null signals that the user made no choice for this product.
        if (selectedStar != 0) {

            requestItem.setStarScore(selectedStar);
            requestItem.setOrderItemId(evaluateItem.getOrderItemId());
            // The tag id list is shared by reference with this delegate, not copied.
            requestItem.setTagIds(selectedTagIds);
            return requestItem;
        } else {
            return null;
        }
    }

}
