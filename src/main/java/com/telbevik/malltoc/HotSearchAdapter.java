/*
 * Shows a list of SearchWord tags as clickable chips inside a single FlexibleAdapter row. The
 * adapter creates a ChipViewHolder for the row's layout, and each bind clears the ChipGroup and
 * adds one TagChip per word, so the row always reflects the current tags list. Tapping a chip
 * passes its SearchWord to the SearchHistoryListener given at construction, provided that listener
 * is not null.
 */
package com.telbevik.malltoc;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import java.util.List;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;

public class HotSearchAdapter extends AbstractFlexibleItem<HotSearchAdapter.ChipViewHolder> implements AdapterItem<HotSearchAdapter.ChipViewHolder> {
    private List<SearchWord> tags;
    private SearchHistoryListener listener;

    public HotSearchAdapter(List<SearchWord> tags, SearchHistoryListener listener) {
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public ChipViewHolder createViewHolder(View view, FlexibleAdapter itemAdapter) {
        return new ChipViewHolder(view);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> fastAdapter, ChipViewHolder holder, int position,
                               List<Object> payloads) {
        // Every bind redraws all chips from the tags list, whatever the position or payloads.
        holder.bindTags(tags);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_search_hot;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof HotSearchAdapter)) {
            return false;
        }

        // Equality is by identity of the tags list, not its contents, so two items holding equal
        // but distinct lists are not equal; hashCode stays consistent because the same list always
        // yields the same hash.
        return ((HotSearchAdapter) obj).tags == tags;
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    /**
     * Declared as an inner class, not a static one, so onTagClick can read the enclosing item's
     * listener.
     */
    class ChipViewHolder extends RecyclerView.ViewHolder {
        ChipGroup chipGroup;

        ChipViewHolder(View itemView) {
            super(itemView);
            chipGroup = itemView.findViewById(R.id.chipGroup);
        }

        void bindTags(List<SearchWord> tags) {
            // A recycled view still holds its earlier chips, so clearing first keeps chips from
            // piling up across binds.
            chipGroup.removeAllViews();
            for (SearchWord searchWord : tags) {
                TagChip chip = new TagChip(chipGroup.getContext());
                chip.setText(searchWord.getContent());
                chip.setTextSize(14);
                chip.setTextColor(ContextCompat.getColor(chipGroup.getContext(), R.color.color_333333));
                chipGroup.addView(chip);
                // The lambda captures this iteration's searchWord, so each chip reports its own
                // word.
                chip.setOnClickListener(view -> onTagClick(searchWord, view));
            }
        }

        private void onTagClick(SearchWord searchWord, View view) {
            if (listener != null) {
                listener.onHistoryClick(searchWord);
            }
        }
    }
}
