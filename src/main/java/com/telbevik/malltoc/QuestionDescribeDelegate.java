/*
 * List row that shows one block of problem description text. The adapter inflates the layout named
 * by getLayoutRes and creates the holder, then bindViewHolder passes the stored text to it.
 * Equality compares the text with TextUtils.equals, so rows with the same description count as the
 * same item.
 */
package com.telbevik.malltoc;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class QuestionDescribeDelegate extends BaseBindingItem<QuestionDescribeDelegate.QuestionDescribeHolder> {

    private String describe;

    @Override
    public void bindViewHolder(ItemAdapter<AdapterItem<RecyclerView.ViewHolder>> adapter, QuestionDescribeHolder holder, int position, List<Object> payloads) {
        holder.bind(describe);
    }

    public QuestionDescribeDelegate(String describe) {
        this.describe = describe;
    }

    /**
     * TextUtils.equals treats two null descriptions as equal, so equality by text holds even when
     * no description was given.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof QuestionDescribeDelegate)) {
            return false;
        }

        QuestionDescribeDelegate target = (QuestionDescribeDelegate)o;
        return TextUtils.equals(target.describe, describe);
    }

    @Override
    public int hashCode() {

        return describe.hashCode();
    }

    @Override
    public QuestionDescribeHolder createViewHolder(View v, ItemAdapter adapter) {
        return new QuestionDescribeHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_after_market_question_describe;
    }

    class QuestionDescribeHolder extends RecyclerView.ViewHolder {

        TextView describeText;

        QuestionDescribeHolder(View itemView) {
            super(itemView);
            describeText = (TextView)itemView.findViewById(R.id.tv_describe);
        }

        /**
         * Only non-empty text is written; for null or empty input the view is left as it was.
         */
        void bind(String describe) {
            if (!TextUtils.isEmpty(describe)) {
                describeText.setText(describe);
            }
        }
    }
}
