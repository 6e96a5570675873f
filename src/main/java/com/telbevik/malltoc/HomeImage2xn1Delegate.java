/*
 * Lays out up to three images of a section in two columns: one tall image on the left and two
 * stacked on the right. Item 0's aspect ratio fixes the height, which the right-hand pair split
 * between them. Each bind first clears every slot, then sizes each view, loads it with Glide and
 * sets a click that records an exit event and routes to the item's action.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeImage2xn1Delegate extends BaseBindingItem {

    private ListSection data;
    private RequestOptions requestOptions;
    private AnalysisEventPage agent;

    public HomeImage2xn1Delegate(ListSection data, AnalysisEventPage agent) {
        this.data = data;
        // The same drawable serves as placeholder and error image for every load here.
        requestOptions = new RequestOptions()
                .error(R.drawable.shape_f6f6f6)
                .placeholder(R.drawable.shape_f6f6f6);
        this.agent = agent;
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder((ItemAdapter<AdapterItem>) adapter, (Image2xn1ViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter adapter) {
        return createHolder(view, adapter);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeImage2xn1Delegate)) return false;
        HomeImage2xn1Delegate that = (HomeImage2xn1Delegate) other;
        return that.data == data;
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    public void bindViewHolder(ItemAdapter<AdapterItem> adapter, final Image2xn1ViewHolder holder, int position, List payloads) {

        if (data.getStyle() != null) {
            ViewBinder.bindStyle(holder.container, data.getStyle());
        }

        // All three slots are cleared, so any this section leaves unfilled show no old image or
        // click.
        resetImage(holder.image0);
        resetImage(holder.image1);
        resetImage(holder.image2);

        if (data.getItems() == null || data.getItems().size() <= 0) {
            return;
        }

        int arHeight;
        int width = AppUtils.getScreenWidth(holder.container.getContext());
        int spacingBoth = 0;
        if (data.getStyle() != null) {
            // A quarter of the item space is the margin on each side of a gap, so neighbours are
            // half the item space apart.
            spacingBoth = AppUtils.dpToPx(holder.container.getContext(), data.getStyle().getItemSpace()) / 4;

            // Column width is the screen width less the start padding counted for both sides and
            // the two inner margins, then halved; without a style the full screen width is used
            // and spacing is 0. Example: a 1080px screen, 30px padding and spacing of 6px give
            // (1080 − 60 − 12) / 2 = 504.
            width = width - AppUtils.dpToPx(holder.container.getContext(), data.getStyle().getPaddingStart())
                    - AppUtils.dpToPx(holder.container.getContext(), data.getStyle().getPaddingStart())
                    - 2 * spacingBoth;
            width = width / 2;
        }

        arHeight = 0;

        ConstraintLayout.LayoutParams layoutParams;
        for (int i = 0; i < data.getItems().size(); ++i) {
            ListSection.SectionItem item = (ListSection.SectionItem) data.getItems().get(i);
            // The single-pass loop lets break skip an item with no positive size or past the third
            // slot.
            do {
                if (item.getWidth() <= 0 || item.getHeight() <= 0) {
                    break;
                }

                ImageView vItem = null;
                if (i == 0) {
                    vItem = holder.image0;
                } else if (i == 1) {
                    vItem = holder.image1;
                } else if (i == 2) {
                    vItem = holder.image2;
                }

                if (vItem == null) {
                    break;
                }

                layoutParams = (ConstraintLayout.LayoutParams) vItem.getLayoutParams();

                // Every slot takes the column width. Example: a 100×150 item 0 at width 504 is 756
                // high; items 1 and 2 are (756 − 12) / 2 = 372, and 372 + 6 + 6 + 372 = 756
                // matches the left image.
                layoutParams.width = width;
                if (i == 0) {
                    arHeight = (int) (item.getHeight() * width / item.getWidth());
                    layoutParams.height = arHeight;
                } else {
                    // These heights need arHeight from item 0; if item 0 was skipped it is still
                    // 0.
                    layoutParams.height = (arHeight - 2 * spacingBoth) / 2;
                }

                if (i == 0) {
                    layoutParams.setMargins(0, 0, spacingBoth, 0);
                } else if (i == 1) {
                    layoutParams.setMargins(spacingBoth, 0, 0, spacingBoth);
                } else if (i == 2) {
                    layoutParams.setMargins(spacingBoth, spacingBoth, 0, 0);
                }

                vItem.setLayoutParams(layoutParams);

                Glide.with(holder.itemView.getContext()).load(item.getContent()).apply(requestOptions).into(vItem);
                vItem.setOnClickListener(v -> {
                    onItemClick(item, v);
                });
            } while (false);
        }
    }

    /**
     * Cancels any pending Glide load into the view and drops its click listener.
     */
    private void resetImage(ImageView view) {
        Glide.with(view.getContext()).clear(view);
        view.setOnClickListener(null);
    }

    private void onItemClick(ListSection.SectionItem item, View view) {
        agent.exitBuilder().setSpm(item.getTickerInfo().getSpm()).send();
        CmsRouter.navigate(view.getContext(), item.getAction(), item.getPayload());
    }

    public Image2xn1ViewHolder createHolder(View view, ItemAdapter adapter) {
        return new Image2xn1ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_home_item_image_2xn1;
    }

    static class Image2xn1ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        ImageView image0;
        ImageView image1;
        ImageView image2;

        Image2xn1ViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.cl);
            image0 = view.findViewById(R.id.iv0);
            image1 = view.findViewById(R.id.iv1);
            image2 = view.findViewById(R.id.iv2);


        }
    }

}
