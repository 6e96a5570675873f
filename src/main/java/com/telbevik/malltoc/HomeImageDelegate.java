/*
 * Shows a single image item and, on a tap, records an exit event and then routes to the item's
 * action; HomeImageNxnDelegate uses one of these per cell. Binding sets the click at once but
 * starts the Glide load from a posted task.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeImageDelegate extends BaseBindingItem {

    private RequestOptions requestOptions;
    private AnalysisEventPage agent;

    private ListSection.SectionItem data;

    public HomeImageDelegate(ListSection.SectionItem data, AnalysisEventPage agent) {
        this.data = data;
        this.agent = agent;
        requestOptions = new RequestOptions()
                .error(R.drawable.shape_f6f6f6)
                .placeholder(R.drawable.shape_f6f6f6);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder((ItemAdapter<AdapterItem>) adapter, (ImageViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter adapter) {
        return createHolder(view, adapter);
    }

    /**
     * Equal only when both wrap the same item instance.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeImageDelegate)) return false;
        HomeImageDelegate that = (HomeImageDelegate) other;
        return that.data == data;
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }


    private void loadImage(final ImageViewHolder holder) {
        // Loads the item's content with the shared placeholder and error options.
        Glide.with(holder.itemView.getContext()).load(data.getContent()).apply(requestOptions).into(holder.image);
    }

    /**
     * The posted load runs later from the view's message queue, so the bind call returns without
     * starting the Glide request.
     */
    public void bindViewHolder(ItemAdapter adapter, final ImageViewHolder holder, int position, List payloads) {

        // 图片加载推迟到 post 之后执行
        holder.itemView.post(() -> {
            loadImage(holder);
        });

        holder.image.setOnClickListener(this::onImageClick);

    }

    /**
     * The null check keeps a tap with no item from reaching the tracking and routing calls.
     */
    private void onImageClick(View view) {
        if (data != null) {
            agent.exitBuilder().setSpm(data.getTickerInfo().getSpm()).send();
            CmsRouter.navigate(view.getContext(), data.getAction(), data.getPayload());
        }
    }

    public ImageViewHolder createHolder(View view, ItemAdapter adapter) {
        return new ImageViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_home_item_image;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
        }
    }

}
