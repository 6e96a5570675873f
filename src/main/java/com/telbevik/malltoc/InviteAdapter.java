/*
 * Drives the invite screen's RecyclerView as one header row followed by one row per invite record.
 * The header, at position 0, shows the scaled banner image, the award amount and optional invite
 * statistics. Each of its four buttons sends an analytics event and then calls the listener set
 * from outside. setInviteList replaces the records and appendInviteList adds to them; both take
 * the header data and the stats flag from the newest result, while setImageInfo redraws only the
 * header. An item row at adapter position p reads records index p - 1.
 */
package com.telbevik.malltoc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter {

    /**
     * Header image size parsed in setImageInfo; both this and imgHeight must be positive for the
     * header image to be sized and loaded.
     */
    private int imgWidth;

    private int imgHeight;

    private String imageUrl = "";

    /**
     * Starts as an empty result so the header can bind before any data arrives; a null
     * userAwardCount shows as 0.00.
     */
    private InviteListResult inviteInfo = new InviteListResult();

    /**
     * Backing list for item rows; only setInviteList clears it.
     */
    private List<InviteListResult.InviteRecord> records = new ArrayList<>();

    /**
     * When false, every statistics view in the header is GONE.
     */
    private boolean showStats;

    private RefreshListener refreshListener;

    private InviteActionListener inviteActionListener;

    private FaceToFaceListener faceToFaceListener;

    private RuleListener ruleListener;

    private ItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        // View type 0 is the header and 1 is an item row, matching getItemViewType.
        switch (i) {
            case 0://头部布局
                InviteBaseBinding faceToFaceEntryLayoutBinding = (InviteBaseBinding) DataBindingUtil.inflate(layoutInflater,
                        R.layout.layout_invite_header, viewGroup, false);
                faceToFaceEntryLayoutBinding.inviteNowButton.setOnClickListener((View v)->{
                    onInviteNowClick(v);
                });
                faceToFaceEntryLayoutBinding.posterButton
                        .setOnClickListener((View v)->{
                    onPosterClick(v);
                });
                faceToFaceEntryLayoutBinding.faceToFaceButton
                        .setOnClickListener(this::onFaceToFaceClick);
                faceToFaceEntryLayoutBinding.ruleButton.setOnClickListener(this::onRuleClick);
                return new HeaderViewHolder(faceToFaceEntryLayoutBinding);
            case 1://item布局
                MessageItemBaseBinding itemBaseBinding = (MessageItemBaseBinding) DataBindingUtil.inflate(layoutInflater,
                        R.layout.layout_invite_item, viewGroup, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(itemBaseBinding);
                // Reads the holder's adapter position at click time rather than capturing one at
                // creation, so the value stays current after rows move.
                itemBaseBinding.getRoot().setOnClickListener(
                        (View v)-> onItemClick(itemViewHolder.getAdapterPosition(), v));

                return itemViewHolder;
            default:
                break;
        }
        return null;
    }

    private void onInviteNowClick(View view) {
        Analytics.view(view).setTag("在邀请有利点击立刻邀请按钮").send();

        // Passes action type 3; with no listener set, the tap only sends the analytics event.
        if (inviteActionListener != null) {
            inviteActionListener.onAction(3);
        }
    }

    private void onPosterClick(View view) {
        Analytics.view(view).setTag("在邀请有利点击生成海报").send();

        // Same path as the invite-now button, but passes action type 2.
        if (inviteActionListener != null) {
            inviteActionListener.onAction(2);
        }
    }

    private void onFaceToFaceClick(View view) {
        Analytics.view(view).setTag("在邀请有利点击面对面邀请").send();
        if (faceToFaceListener != null) {
            faceToFaceListener.onClick();
        }
    }

    private void onRuleClick(View view) {
        Analytics.view(view).setTag("在邀请有利点击活动规则").send();
        if (ruleListener != null) {
            ruleListener.onClick();
        }
    }

    private void onItemClick(int viewType, View view) {
        if (itemClickListener != null) {
            // Hands the first argument to the item listener as its position; with no listener the
            // tap is ignored.
            itemClickListener.onItemClick(viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (imgWidth > 0 && imgHeight > 0) {

                // Scales the image height to the screen width, e.g. a 750 by 300 image on a
                // 1080-pixel screen gives 300 * 1080 / 750 = 432 pixels; integer division drops
                // any fraction.
                int height = (imgHeight * DimenUtil.getScreenWidth()) / imgWidth;
                ViewGroup.LayoutParams layoutParams = headerViewHolder.binding.objectImage
                        .getLayoutParams();
                layoutParams.height = height;
                headerViewHolder.binding.objectImage.setLayoutParams(layoutParams);

                // Glide with the application object ties the load to the application lifecycle
                // rather than to a screen.
                Glide.with(Mall2CApp.getInstance()).load(imageUrl).into(
                        headerViewHolder.binding.objectImage);
            }
            headerViewHolder.binding.awardAmount.setText(
                    inviteInfo.getUserAwardCount() == null ? "0.00"
                            : inviteInfo.getUserAwardCount());

            // The counts are ints, so a stats field missing from the response shows as 0.
            if (showStats) {
                headerViewHolder.binding.statsTitle.setVisibility(View.VISIBLE);
                headerViewHolder.binding.inviteCountLabel.setVisibility(View.VISIBLE);
                headerViewHolder.binding.inviteCountValue.setVisibility(View.VISIBLE);
                headerViewHolder.binding.inviteSuccessValue.setVisibility(View.VISIBLE);
                headerViewHolder.binding.inviteSuccessLabel.setVisibility(View.VISIBLE);
                headerViewHolder.binding.statsDivider.setVisibility(View.VISIBLE);
                headerViewHolder.binding.inviteCountValue
                        .setText(String.valueOf(inviteInfo.getInviteCount()));
                headerViewHolder.binding.inviteSuccessValue
                        .setText(String.valueOf(inviteInfo.getInviteSuccessCount()));
            } else {
                headerViewHolder.binding.statsTitle.setVisibility(View.GONE);
                headerViewHolder.binding.inviteCountLabel.setVisibility(View.GONE);
                headerViewHolder.binding.inviteCountValue.setVisibility(View.GONE);
                headerViewHolder.binding.inviteSuccessValue.setVisibility(View.GONE);
                headerViewHolder.binding.inviteSuccessLabel.setVisibility(View.GONE);
                headerViewHolder.binding.statsDivider.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemViewHolder) {
            // Position 0 is the header, so item row p reads records[p - 1]; e.g. with three
            // records, position 3 shows the last one.
            InviteListResult.InviteRecord message = records.get(position - 1);

            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.binding.tvUser.setText(message.getPhone());
            itemHolder.binding.tvTime.setText(String.valueOf(message.getOperateTime()));
            itemHolder.binding.tvAward.setText(String.valueOf(message.getCompleteStatus()));
            itemHolder.binding.tvStatus.setText(String.valueOf(message.getSuccessStatus()));
        }
    }

    public void setInviteList(InviteListResult inviteInfo, boolean showStats) {

        // A null result is ignored entirely: records, stats flag and display stay as they were.
        if (inviteInfo != null) {
            this.inviteInfo = inviteInfo;
            // Clearing first makes this a full replacement; a null trigger list leaves the list
            // empty.
            records.clear();
            if (inviteInfo.getTriggerInfoList() != null) {
                records.addAll(inviteInfo.getTriggerInfoList());
            }
            this.showStats = showStats;
            // A full refresh is used because both the row count and the header may have changed.
            notifyDataSetChanged();
        }
    }

    public void appendInviteList(InviteListResult inviteInfo, boolean showStats) {
        if (inviteInfo != null) {
            this.inviteInfo = inviteInfo;
            // Adds the new page's records after the existing ones and removes none; the header
            // data and stats flag are still replaced by this result.
            if (inviteInfo.getTriggerInfoList() != null) {
                records.addAll(inviteInfo.getTriggerInfoList());
            }
            this.showStats = showStats;
            notifyDataSetChanged();
        }
    }

    public void setImageInfo(String imgUrl, String width, String height) {

        // Null width or height returns early without touching the URL or redrawing; a non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        if (width != null && height != null) {
            imgWidth = Integer.parseInt(width);
            imgHeight = Integer.parseInt(height);
            imageUrl = imgUrl;
        } else {
            return;
        }
        // Only the header shows the image, so only position 0 is rebound.
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row, which exists even with no records.
        if (inviteInfo != null && records != null)
            return records.size() + 1;
        else
            return 1;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        InviteBaseBinding binding;

        HeaderViewHolder(InviteBaseBinding binding) {
            super((binding).getRoot());
            this.binding = binding;
        }

    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        MessageItemBaseBinding binding;

        ItemViewHolder(MessageItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is the header; every other position is an item row.
        if (position == 0) {
            return 0;
        } else {

            return 1;
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setInviteActionListener(InviteActionListener inviteActionListener) {
        this.inviteActionListener = inviteActionListener;
    }

    public void setFaceToFaceListener(FaceToFaceListener faceToFaceListener) {
        this.faceToFaceListener = faceToFaceListener;
    }

    public void setRuleListener(RuleListener ruleListener) {
        this.ruleListener = ruleListener;
    }

    public interface InviteActionListener {
        /**
         * Receives 3 or 2, depending on which header button was tapped.
         */
        void onAction(int type);
    }

    public interface FaceToFaceListener {
        void onClick();
    }

    public interface RuleListener {
        void onClick();
    }

    public interface RefreshListener {

    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
