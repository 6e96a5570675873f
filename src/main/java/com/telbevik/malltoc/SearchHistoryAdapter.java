/*
 * A single list row that shows search history as clickable chips next to a clear button. It holds
 * the history list and a SearchHistoryListener. Each bind rebuilds every chip from the list. Taps
 * on a chip or on the clear button go to the listener when one is set.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import java.util.List;

public class SearchHistoryAdapter extends BaseBindingItem<SearchHistoryAdapter.HistoryHolder> {

    private List<SearchWord> history;

    private SearchHistoryListener listener;

    public SearchHistoryAdapter(List<SearchWord> searchWords, SearchHistoryListener listener) {
        this.history = searchWords;
        this.listener = listener;
    }

    /**
     * Only the reference is swapped, so the new list shows on the next bind, which the caller has
     * to trigger.
     */
    public void setHistory(List<SearchWord> history) {
        this.history = history;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SearchHistoryAdapter)) return false;
        // Equality is by identity of the list object: a replaced list makes a different item,
        // while a list changed in place keeps the same one.
        return ((SearchHistoryAdapter) obj).history == this.history;
    }

    @Override
    public int hashCode() {
        return history.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_search_history;
    }

    @Override
    public HistoryHolder createViewHolder(View itemView, ItemAdapter adapter) {
        return new HistoryHolder(itemView);
    }

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, HistoryHolder holder, int position, List<Object> payloads) {
        holder.bindChips(history);
    }

    class HistoryHolder extends RecyclerView.ViewHolder {

        TextView clearButton;
        ChipGroup chipGroup;

        HistoryHolder(View itemView) {
            super(itemView);
            clearButton = itemView.findViewById(R.id.tvClearHistory);
            chipGroup = itemView.findViewById(R.id.chipGroup);
        }

        void bindChips(List<SearchWord> data) {
            // The click listener is set again on every bind, so the clear button follows whichever
            // listener this item holds.
            clearButton.setOnClickListener(this::onClearClick);
            // Old chips are removed first so rebinding does not stack duplicates.
            chipGroup.removeAllViews();
            for (SearchWord history : data) {
                SearchChip chip = new SearchChip(chipGroup.getContext());
                chip.setText(history.getContent());
                chip.setTextSize(14f);
                chip.setTextColor(ContextCompat.getColor(chipGroup.getContext(), R.color.color_333333));
                chipGroup.addView(chip);

                // The lambda captures this chip's SearchWord, so a tap reports the word the chip
                // shows.
                chip.setOnClickListener(v -> onChipClick(history, v));
            }
        }

        /**
         * With no listener set, taps are ignored.
         */
        private void onClearClick(View v) {
            if (listener != null) {
                listener.onClearHistory();
            }
        }

        private void onChipClick(SearchWord searchHistory, View v) {
            if (listener != null) {
                listener.onHistoryClick(searchHistory);
            }
        }
    }
}
