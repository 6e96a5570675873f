/*
 * List row that shows one remote image, loaded by Glide into the row's ivImage view. The same flat
 * shape drawable is shown as a placeholder while loading and as the fallback on error. Two rows
 * with equal URLs compare equal.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RecipeImageItem extends BaseBindingItem<RecipeImageItem.ImageHolder> {

    private String imageUrl;
    /**
     * The options are built once per item and reused on every bind.
     */
    private RequestOptions requestOptions;

    public RecipeImageItem(String image) {
        this.imageUrl = image;
        requestOptions = new RequestOptions()
                .error(R.drawable.shape_f6f6f6)
                .placeholder(R.drawable.shape_f6f6f6);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecipeImageItem)) return false;
        // equals and hashCode call methods on imageUrl, so the URL must be non-null.
        return ((RecipeImageItem) obj).imageUrl.equals(this.imageUrl);
    }

    @Override
    public int hashCode() {
        return imageUrl.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_recipe_item_image;
    }

    @Override
    public ImageHolder createViewHolder(View itemView, ItemAdapter adapter) {
        return new ImageHolder(itemView);
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, ImageHolder holder, int position, List payloads) {
        Glide.with(holder.itemView.getContext())
                .load(imageUrl)
                .apply(requestOptions)
                .into(holder.image);
    }

    /**
     * Looks up ivImage once per holder, so rebinding a recycled row skips findViewById.
     */
    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
        }
    }
}
