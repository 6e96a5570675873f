/*
 * Lays out up to four images of a section on a three-column grid: a tall one-column image on the
 * left, a two-column image at upper right, and two one-column images under it. The first item's
 * aspect ratio sets the total height, which the others split. Each bind clears every slot, then
 * loads images with Glide and wires clicks that send an exit event and route to the item's action.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeImage1x1x2Delegate extends BaseBindingItem {

    private ListSection data;
    /**
     * Shared by every load here; the same flat drawable is shown while loading and on error.
     */
    private RequestOptions requestOptions;
    private AnalysisEventPage agent;

    public HomeImage1x1x2Delegate(ListSection data, AnalysisEventPage agent) {
        this.data = data;
        requestOptions = new RequestOptions()
                .error(R.drawable.shape_f6f6f6)
                .placeholder(R.drawable.shape_f6f6f6);
        this.agent = agent;
    }

    @Override
    public void bindViewHolder(ItemAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder((ItemAdapter<AdapterItem>) adapter, (Image1x1x2ViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter adapter) {
        return createHolder(view, adapter);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeImage1x1x2Delegate)) return false;
        HomeImage1x1x2Delegate that = (HomeImage1x1x2Delegate) other;
        return that.data == data;
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    public void bindViewHolder(ItemAdapter<AdapterItem> adapter, final Image1x1x2ViewHolder holder, int position, List payloads) {

        if (data.getStyle() != null) {
            ViewBinder.bindStyle(holder.container, data.getStyle());
        }

        // Each slot loses its request, drawable and click listener first, so a recycled holder
        // shows nothing stale in slots this section does not fill.
        for (ImageView v : new ImageView[]{holder.image0, holder.image1, holder.image2, holder.image3}) {
            Glide.with(holder.itemView.getContext()).clear(v);
            v.setImageDrawable(null);
            v.setOnClickListener(null);
        }

        if (data.getItems() == null || data.getItems().size() <= 0) {
            return;
        }

        int arHeight;
        int width = AppUtils.getScreenWidth(holder.container.getContext());
        int space = 0;
        if (data.getStyle() != null) {
            // A quarter of the item space sits on each side of a gap, leaving half the item space
            // between neighbours.
            space = AppUtils.dpToPx(holder.container.getContext(), data.getStyle().getItemSpace()) / 4;

            // Column width is the screen width less the start padding counted for both sides and
            // four quarter-space margins, divided by three; without a style it is the full screen
            // width and space is 0. Example: a 1080px screen, 30px padding and a space of 6px give
            // (1080 − 60 − 24) / 3 = 332.
            width = width - AppUtils.dpToPx(holder.container.getContext(), data.getStyle().getPaddingStart())
                    - AppUtils.dpToPx(holder.container.getContext(), data.getStyle().getPaddingStart())
                    - 4 * space;
            width = width / 3;
        }
        arHeight = 0;

        ConstraintLayout.LayoutParams layoutParams;
        for (int i = 0; i < data.getItems().size(); ++i) {
            ListSection.SectionItem item = data.getItems().get(i);
            // The single-pass do/while lets break skip an item that has no positive size or lies
            // beyond the fourth slot, then go on with the next item.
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
                } else if (i == 3) {
                    vItem = holder.image3;
                }

                if (vItem == null) {
                    break;
                }

                layoutParams = (ConstraintLayout.LayoutParams) vItem.getLayoutParams();

                // Item 0 sets arHeight from its own ratio and the rest derive from it. Example: a
                // 100×150 item 0 at width 332 gives 498; item 1 is 676 wide, items 1 to 3 are (498
                // − 12) / 2 = 243 high, and 243 + 6 + 6 + 243 = 498.
                if (i == 0) {
                    arHeight = (int) (item.getHeight() * width / item.getWidth());
                    layoutParams.width = width;
                    layoutParams.height = arHeight;
                } else if (i == 1) {
                    layoutParams.width = 2 * width + 2 * space;
                    layoutParams.height = (arHeight - 2 * space) / 2;
                } else {
                    layoutParams.width = width;
                    layoutParams.height = (arHeight - 2 * space) / 2;
                }

                // Margins go only on inner edges, so the widths add up: 332 + 6 + 6 + 676 = 1020,
                // the screen less its padding.
                if (i == 0) {
                    layoutParams.setMargins(0, 0, space, 0);
                } else if (i == 1) {
                    layoutParams.setMargins(space, 0, 0, space);
                } else if (i == 2) {
                    layoutParams.setMargins(0, space, space, 0);
                } else if (i == 3) {
                    layoutParams.setMargins(space, 0, 0, 0);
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
     * The tracking event is sent with the item's ticker spm before navigating.
     */
    private void onItemClick(ListSection.SectionItem item, View view) {
        agent.exitBuilder().setSpm(item.getTickerInfo().getSpm()).send();
        CmsRouter.navigate(view.getContext(), item.getAction(), item.getPayload());
    }

    public Image1x1x2ViewHolder createHolder(View view, ItemAdapter adapter) {
        return new Image1x1x2ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_home_item_image_1x1x2;
    }

    static class Image1x1x2ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        ImageView image0;
        ImageView image1;
        ImageView image2;
        ImageView image3;

        Image1x1x2ViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.cl);
            image0 = view.findViewById(R.id.iv0);
            image1 = view.findViewById(R.id.iv1);
            image2 = view.findViewById(R.id.iv2);
            image3 = view.findViewById(R.id.iv3);


        }
    }

}
