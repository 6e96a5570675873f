/*
 * Shows one description image at full screen width and keeps its height proportional. On bind it
 * first sizes the view from any width and height already stored, then loads the URL with Glide.
 * When the image arrives, the listener resizes from the drawable's real size, saves that size into
 * the section and sets the drawable itself. After that, a rebind of the same section is sized
 * correctly before loading.
 */
package com.telbevik.malltoc;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

public class DescImageItem extends AbstractFlexibleItem {

    /**
     * Shared data: the listener writes the real image size back into it, and adjustHeight reads
     * it.
     */
    private ListSection.SectionItem section;
    private AnalysisEventPage statsHelper;


    public DescImageItem(ListSection.SectionItem section, AnalysisEventPage statsHelper) {
        this.section = section;
        this.statsHelper = statsHelper;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DescImageItem)) {
            return false;
        }

        DescImageItem that = (DescImageItem) obj;

        // Equal only when both items wrap the same SectionItem instance.
        return that.section == this.section;
    }

    @Override
    public int hashCode() {
        return section.hashCode();
    }

    public void bindItem(FlexibleAdapter adapter, DescImageHolder holder, int position, List payloads) {
        // Gives a first height guess, so the row has a size while the image loads.
        adjustHeight(holder);
        Glide.with(holder.image.getContext())
                .load(section.getContent())
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true tells Glide not to set the resource on the target, so the
                        // code sets the drawable itself in setSectionDrawable.
                        return applyResource((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean applyResource(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                        // Scales the height to the screen width: a 750×1500 drawable on a 1080px
                        // screen gives 1500 × 1080 / 750 = 2160px. The drawable's intrinsic width
                        // must be non-zero for this division.
                        params.height = resource.getIntrinsicHeight() * AppUtils.getScreenWidth(holder.image.getContext()) / resource.getIntrinsicWidth();
                        holder.image.setLayoutParams(params);
                        // The drawable is set in a posted task, after the new layout params have
                        // been applied.
                        holder.image.post(() -> setSectionDrawable(resource, holder));
                        return true;
                    }

                    private void setSectionDrawable(Drawable resource, DescImageHolder holder) {
                        // Saving the real size lets the next adjustHeight for this section size
                        // the row correctly at once.
                        section.setWidth(resource.getIntrinsicWidth());
                        section.setHeight(resource.getIntrinsicHeight());
                        holder.image.setImageDrawable(resource);
                    }
                }).into(holder.image);
    }

    private void adjustHeight(DescImageHolder holder) {
        // Width falls back to 375dp and is saved into the section. If the height is not positive,
        // the row is 375dp tall.
        if (section.getWidth() <= 0) {
            // 无具体宽高，按全屏处理
            section.setWidth(AppUtils.dp2px(holder.image.getContext(), 375));
        }

        int height = section.getHeight() > 0 ? (AppUtils.getScreenWidth(holder.image.getContext()) * section.getHeight() / section.getWidth())
                : AppUtils.dp2px(holder.image.getContext(), 375);
        // This cast needs the ImageView to be the item's root view, laid out directly by the
        // RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.image.getLayoutParams();
        layoutParams.height = height;
        holder.image.setLayoutParams(layoutParams);
    }

    public DescImageHolder createHolder(View view, FlexibleAdapter adapter) {
        return new DescImageHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_goods_detail_desc_image;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter itemAdapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItem(itemAdapter, (DescImageHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter itemAdapter) {
        return (RecyclerView.ViewHolder)createHolder(view, itemAdapter);
    }

    // ---------------------- classes ---------------------- //
    /**
     * DescImageItem
     */
    static class DescImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        DescImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
        }
    }
}
