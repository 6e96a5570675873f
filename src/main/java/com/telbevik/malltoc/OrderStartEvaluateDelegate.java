/*
 * Builds the order-level rating row: a star bar whose value picks which group of tags the user may
 * choose from, and a flow of selectable tags. Stars 1 to 5 become scores 10, 15, 20, 25 and 30.
 * The score and the chosen tag ids live in the delegate, not in the view holder, so buildRequest
 * can read them when the form is submitted. Each rating change also posts the raw star value to
 * the rating LiveData and drops earlier tag picks.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import androidx.lifecycle.MutableLiveData;

/**
 * 订单评价条目
 */
public class OrderStartEvaluateDelegate extends BaseBindingItem<OrderStartEvaluateDelegate.OrderStartEvaluateViewHolder> {
    private Context context;
    private DetailResponse.OrderEvaluate evaluateItem;
    /**
     * Server score for the current stars; it stays 0 until the user first rates, and buildRequest
     * treats 0 as no rating.
     */
    private int starLevel;
    private List<Integer> selectedTagIds = new ArrayList<>();//订单评价 标签评价Id 集合
    /**
     * This list backs the tag adapter and is changed in place, so selection positions index into
     * it.
     */
    private List<DetailResponse.OrderEvaluate.TagCategory.OrderTag> tagList = new ArrayList<>();//当前星级对应的评价标签集合

    private TagAdapter<DetailResponse.OrderEvaluate.TagCategory.OrderTag> ssuTagAdapter;
    /**
     * Raw star value, posted on each rating change for observers outside this row.
     */
    public final MutableLiveData<Float> rating = new MutableLiveData<>();


    class OrderStartEvaluateViewHolder extends RecyclerView.ViewHolder {
        private ScaleRatingBar ratingBar;
        private TagFlowLayout tagFlowLayout;

        OrderStartEvaluateViewHolder(View itemView) {
            super(itemView);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            tagFlowLayout = itemView.findViewById(R.id.flow_layout);
        }

        /**
         * Installs fresh listeners and a fresh adapter on every bind. Tags are read from the
         * delegate's own item in updateTags, not from the data passed in.
         */
        public void bind(DetailResponse.OrderEvaluate data) {
            ratingBar.setOnRatingChangeListener(new ScaleRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(BaseRatingBar baseRatingBar, float rating, boolean fromUser) {
                    // Tags show only while at least one star is set.
                    if (rating > 0) {
                        tagFlowLayout.setVisibility(View.VISIBLE);
                    } else {
                        tagFlowLayout.setVisibility(View.GONE);
                    }
                    //禁止评分被取消为0
                    baseRatingBar.setMinimumStars(1);
                    // postValue hands the value to the main thread asynchronously, so observers
                    // see it after this listener returns.
                    OrderStartEvaluateDelegate.this.rating.postValue(rating);//通知星级变化
                    //重置评价类标签
                    selectedTagIds.clear();
                    // The cast drops any fraction: 3.5 stars becomes 3, which maps to score 20.
                    int starNum = (int) rating;
                    updateTags(starNum);//更新评价标签
                }
            });
            LayoutInflater mInflater = LayoutInflater.from(context);
            ssuTagAdapter = new TagAdapter<DetailResponse.OrderEvaluate.TagCategory.OrderTag>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, DetailResponse.OrderEvaluate.TagCategory.OrderTag item) {

                    TextView view = (TextView) mInflater.inflate(R.layout.flow_layout_tv,
                            tagFlowLayout, false);
                    view.setText(tagList.get(position).getTagName());
                    return view;
                }
            };
            tagFlowLayout.setAdapter(ssuTagAdapter);
            tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // The id list is rebuilt from scratch each time, so it mirrors the current
                    // selection set; an empty set leaves it empty.
                    selectedTagIds.clear();
                    if (selectPosSet.size() <= 0) return;

                    for (Integer integer : selectPosSet) {
                        // Positions map through tagList, so they are valid only for the tags
                        // currently shown.
                        selectedTagIds.add(tagList.get(integer).getTagId());
                    }
                }
            });

        }

        /**
         * 显示星级对应的评价标签
         */
        private void updateTags(int starLevel) {
            // The list is emptied first so tags from the previous score never mix in.
            tagList.clear();
            List<DetailResponse.OrderEvaluate.TagCategory> evaluateList = evaluateItem.getTagCategoryList();
            // Each case collects the tags of every category whose score matches and records that
            // score. For example, 4 stars keeps the categories scored 25. A value outside 1 to 5
            // matches no case, which leaves no tags and the score unchanged.
            switch (starLevel) {
                case 1:
                    for (int i = 0; i < evaluateList.size(); i++) {
                        if (evaluateList.get(i).getStarScore() == 10) {
                            tagList.addAll(evaluateList.get(i).getTagList());
                        }
                    }
                    OrderStartEvaluateDelegate.this.starLevel = 10;
                    break;
                case 2:
                    for (int i = 0; i < evaluateList.size(); i++) {
                        if (evaluateList.get(i).getStarScore() == 15) {
                            tagList.addAll(evaluateList.get(i).getTagList());
                        }
                    }
                    OrderStartEvaluateDelegate.this.starLevel = 15;
                    break;
                case 3:
                    for (int i = 0; i < evaluateList.size(); i++) {
                        if (evaluateList.get(i).getStarScore() == 20) {
                            tagList.addAll(evaluateList.get(i).getTagList());
                        }
                    }
                    OrderStartEvaluateDelegate.this.starLevel = 20;
                    break;
                case 4:
                    for (int i = 0; i < evaluateList.size(); i++) {
                        if (evaluateList.get(i).getStarScore() == 25) {
                            tagList.addAll(evaluateList.get(i).getTagList());
                        }
                    }
                    OrderStartEvaluateDelegate.this.starLevel = 25;
                    break;
                case 5:
                    for (int i = 0; i < evaluateList.size(); i++) {
                        if (evaluateList.get(i).getStarScore() == 30) {
                            tagList.addAll(evaluateList.get(i).getTagList());
                        }
                    }
                    OrderStartEvaluateDelegate.this.starLevel = 30;
                    break;
            }
            // The adapter already holds tagList, so a refresh is enough to redraw the new tags.
            ssuTagAdapter.notifyDataChanged();
        }
    }

    public OrderStartEvaluateDelegate(Context context, DetailResponse.OrderEvaluate item) {
        this.context = context;
        this.evaluateItem = item;

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderStartEvaluateDelegate)) {
            return false;
        }
        return ((OrderStartEvaluateDelegate) obj).evaluateItem == this.evaluateItem;
    }

    @Override
    public int hashCode() {
        return evaluateItem.hashCode();
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> _adapter, OrderStartEvaluateViewHolder holder, int position, List<Object> payloads) {
        // A new holder is wrapped around the recycled item view and bound, and all the state it
        // touches is kept on the delegate.
        new OrderStartEvaluateViewHolder(holder.itemView).bind(this.evaluateItem);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.order_start_evaluate_layout;
    }

    @Override
    public OrderStartEvaluateViewHolder createViewHolder(View itemView, ItemAdapter adapter) {
        return new OrderStartEvaluateViewHolder(itemView);
    }

    public StartEvaluateCommitRequest.OrderEvaluateInfoEntity buildRequest() {
        StartEvaluateCommitRequest.OrderEvaluateInfoEntity requestItem = new StartEvaluateCommitRequest.OrderEvaluateInfoEntity();
        // Returns null when the user never rated, so the caller can tell that there is no order
        // rating.
        if (starLevel != 0) {

            requestItem.setStarScore(starLevel);
            // The list is handed over by reference, so later tag changes on this row also change
            // the built entity.
            requestItem.setTagIds(selectedTagIds);
            return requestItem;
        } else {
            return null;
        }
    }

}
