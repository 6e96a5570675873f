/*
 * Lists after-sale return reasons in an AdapterView, showing each reason's name beside a checked
 * or unchecked icon. Selection is a single index held here: the caller sets it with
 * setSelectedPosition, and getView compares each row against it. Rows reuse their views through a
 * ReasonViewHolder stored as the view's tag.
 */
package com.telbevik.malltoc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ReasonAdapter extends BaseAdapter {

    private List<AfterSaleDetail.Reason> reasons;
    /**
     * -1 means nothing is selected, because no row position matches it.
     */
    private int selectedPosition = -1; //选中的位置
private Context context;
    public ReasonAdapter(Context context, List<AfterSaleDetail.Reason> reasons) {
        this.reasons = reasons;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is replaced by an empty one, so the adapter shows zero rows.
        if (reasons == null)
            reasons = new ArrayList<>();
        return reasons.size();
    }

    @Override
    public Object getItem(int i) {
        return getReason(i);
    }

    public AfterSaleDetail.Reason getReason(int i) {
        // Out-of-range indexes, including -1 for no selection, return null instead of throwing.
        if (i< 0 || i>=reasons.size()) {
            return null;
        }
        return reasons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return i;
    }



    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ReasonViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_after_market_select_reason, viewGroup, false);
            holder = new ReasonViewHolder(view);
            // The holder is stored in the tag so a recycled view skips the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ReasonViewHolder) view.getTag();
        }
        // Both branches set the text and the color, so a recycled row never keeps the previous
        // row's state.
        if  (selectedPosition == position) {
            holder.stateIcon.setText(R.string.icon_font_checked);
            holder.stateIcon.setTextColor(context.getResources().getColor(R.color.color_FE3113));
        } else {
            holder.stateIcon.setText(R.string.icon_font_unChecked);
            holder.stateIcon.setTextColor(context.getResources().getColor(R.color.color_ebebeb));
        }
        holder.reasonText.setText(reasons.get(position).name);
        return view;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Changing the selection does not redraw rows; the icons update only after the adapter is
        // told its data changed.
        this.selectedPosition = selectedPosition;
    }

    class ReasonViewHolder {
        public TextView stateIcon;
        public TextView reasonText;
        public ReasonViewHolder(View view) {
            stateIcon = view.findViewById(R.id.tv_chosen_state);
            reasonText = (TextView) view.findViewById(R.id.tv_reason);
        }
    }
}
