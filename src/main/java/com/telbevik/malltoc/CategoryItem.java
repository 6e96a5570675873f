/*
 * Shows a LabelSection as a grid of icon entries inside one row of the outer list. The row holder
 * builds a nested RecyclerView with a five-column GridLayoutManager and a CategoryAdapter. Each
 * bind applies the section's style, narrows the span count for short lists and hands the labels to
 * the adapter. Each cell loads its icon with Glide, colours its title and shows an optional badge;
 * on click it sends an analytics event with the entry's spm and then routes with CmsRouter.
 */
package com.telbevik.malltoc;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CategoryItem extends BaseBindingItem {
    private LabelSection info;
    private AnalysisEventPage listener;

    @Override
    public void bindViewHolder(ItemAdapter adapter, final RecyclerView.ViewHolder h, int i, List list) {
        // The holder must be the CategoryRowHolder built by createViewHolder, or the cast fails.
        bindHolder(adapter, (CategoryRowHolder) h, i, list);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, final ItemAdapter adapter) {
        return createHolder(view, adapter);
    }

    public CategoryItem(LabelSection info,AnalysisEventPage listener) {
        this.info = info;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CategoryItem)) return false;

        // Two items are equal only when they hold the same LabelSection instance; hashCode stays
        // consistent because that one instance always returns the same hash.
        return ((CategoryItem) o).info == this.info;
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    public void bindHolder(ItemAdapter<AdapterItem> adapter, CategoryRowHolder holder, int position, List<Object> payloads) {
        if (info.getStyle() != null) {
            // The style is applied to the nested list only when the section has one.
            ViewBinder.bind(holder.recyclerView, info.getStyle());
        }
        holder.bind(info);
    }

    public CategoryRowHolder createHolder(View v, ItemAdapter adapter) {
        return new CategoryRowHolder(v, info,listener);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_home_category;
    }


    /**
     * Keeps the section it was created with, but bind uses the section passed to it, so one holder
     * can show the labels of any CategoryItem.
     */
    static class CategoryRowHolder extends RecyclerView.ViewHolder {
        LabelSection info;
        RecyclerView recyclerView;
        GridLayoutManager layoutManager;
        CategoryAdapter adapter;

        CategoryRowHolder(View view, LabelSection info,AnalysisEventPage listener) {
            super(view);
            this.info = info;
            recyclerView = view.findViewById(R.id.rv_category);
            // Five columns is only the starting width; bind lowers it when there are fewer labels.
            layoutManager = new GridLayoutManager(recyclerView.getContext(), 5);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Layout positions 5 and up are on the second row, so only those cells get the
                    // 9dp top gap.
                    if (parent.getChildLayoutPosition(view) >= 5) {
                        outRect.top = AppUtils.dpToPx(recyclerView.getContext(), 9);
                    } else {
                        outRect.top = 0;
                    }
                }
            });
            adapter = new CategoryAdapter(listener);
            recyclerView.setAdapter(adapter);
            // Disabling nested scrolling lets the outer list handle scroll gestures made over the
            // grid.
            recyclerView.setNestedScrollingEnabled(false);
        }

        void bind(LabelSection item) {
            List<LabelSection.LabelItem> list = item.getLabels();
            int count = list.size();
            // Three labels give three spans that fill the width; eight labels give five spans over
            // two rows, of five and three.
            if (count <= 5) {
                layoutManager.setSpanCount(count);
            } else {
                layoutManager.setSpanCount(5);
            }
            adapter.setItems(item.getLabels());
            // The whole grid is rebound because the list is replaced as a whole.
            adapter.notifyDataSetChanged();
        }
    }

    static class CategoryAdapter extends RecyclerView.Adapter {
        private List<LabelSection.LabelItem> items;
        private RequestOptions requestOptions;
        private AnalysisEventPage listener;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p0, int p1) {
            return onCreateItemHolder(p0, p1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder p0, int p1) {
            bindItem((CategoryItemHolder) p0, p1);
        }

        CategoryAdapter(AnalysisEventPage listener) {
            this.listener = listener;
        }

        public void setItems(List<LabelSection.LabelItem> items) {
            this.items = items;
        }

        public CategoryItemHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_home_category_item, parent, false);
            // bindItem uses requestOptions, which is built here; RecyclerView creates a holder
            // before binding it, so the options exist by the first bind.
            requestOptions = new RequestOptions()
                    .error(R.drawable.shape_f6f6f6)
                    .placeholder(R.drawable.shape_f6f6f6);

            return new CategoryItemHolder(v);
        }

        public void bindItem(CategoryItemHolder holder, int position) {
            final LabelSection.LabelItem item = items.get(position);

            holder.title.setText(item.getText());
            // An empty colour string leaves the title's current colour as it is.
            if (!TextUtils.isEmpty(item.getTextColor())) {
                try {
                    holder.title.setTextColor(Color.parseColor(item.getTextColor()));
                } catch (Exception e) {
                    //H5色值不合法，使用黑色
                    holder.title.setTextColor(Color.BLACK);
                }
            }

            Glide.with(holder.itemView.getContext())
                    .load(item.getSrc())
                    .apply(requestOptions)
                    .into(holder.icon);

            // The listener is installed on each bind so that it captures the entry now shown at
            // this position.
            holder.itemView.setOnClickListener(view -> handleItemClick(item, view));
            //角标
            BadgeInfo badge = item.getBadge();
            if (badge != null && !TextUtils.isEmpty(badge.getText())) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText(badge.getText());
                // Both colours share one try: a bad text colour skips the background, and a
                // background that is not a GradientDrawable also lands in the catch, which only
                // logs.
                try {
                    holder.badge.setTextColor(Color.parseColor(badge.getTextColor()));
                    ((GradientDrawable) holder.badge.getBackground()).setColor(Color.parseColor(badge.getBgColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.badge.setVisibility(View.GONE);
            }
        }

        private void handleItemClick(LabelSection.LabelItem item, View view) {
            // The analytics event goes out before navigation starts.
            listener.exitBuilder().setSpm(item.getTickerInfo().getSpm()).send();
            CmsRouter.navigate(view.getContext(), item.getAction(), item.getPayload());
        }

        /**
         * Ten is two rows of the five-column grid, so thirteen labels render ten cells.
         */
        @Override
        public int getItemCount() {
            //最多渲染两排
            return items.size() <= 10 ? items.size() : 10;
        }

        class CategoryItemHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;
            TextView badge;

            CategoryItemHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_category);
                title = itemView.findViewById(R.id.tv_category);
                badge = itemView.findViewById(R.id.tv_badge);
            }
        }

    }


}
