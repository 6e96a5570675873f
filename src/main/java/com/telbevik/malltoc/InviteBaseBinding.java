/*
 * Declares the invite header's views as public final fields and fills them once in the
 * constructor. A subclass passes each view it found to that constructor in parameter order.
 * Screens then reach a view straight through the binding, for example to set a click listener on a
 * button field. No variables, observed fields or dirty flags live here, so the class adds no
 * binding pass of its own.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the invite list's header (layout_invite_header). It holds views only; the
 * parameters follow the casts in InviteActivityBinding.
 */
public abstract class InviteBaseBinding extends ViewDataBinding {
    /**
     * Every field below is final and set only in the constructor, so each field refers to one view
     * for the binding's whole life.
     */
    public final ConstraintLayout clInvite;
    public final CardView cvInvite;
    public final ImageView objectImage;
    /**
     * statsDivider is typed as a plain View, so callers can only use View methods on it without a
     * cast.
     */
    public final View statsDivider;
    /**
     * space and space2 are layout spacers, kept as fields like the other views.
     */
    public final Space space;
    public final Space space2;
    public final TextView inviteCountLabel;
    public final TextView inviteSuccessLabel;
    public final TextView tv3;
    public final TextView ruleButton;
    public final TextView inviteSuccessValue;
    public final TextView tvAwardTip;
    public final TextView awardAmount;
    public final TextView inviteCountValue;
    public final LinearLayout faceToFaceButton;
    public final TextView statsTitle;
    public final TextView inviteNowButton;
    public final LinearLayout posterButton;

    /**
     * _localFieldCount goes straight to ViewDataBinding. The remaining parameters are then stored
     * one to one in declaration order. Many share the TextView type, so swapping two of them still
     * compiles but points those fields at the wrong views.
     */
    protected InviteBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clInvite, CardView cvInvite, ImageView objectImage, View statsDivider,
        Space space, Space space2, TextView inviteCountLabel, TextView inviteSuccessLabel, TextView tv3,
        TextView ruleButton, TextView inviteSuccessValue, TextView tvAwardTip, TextView awardAmount,
        TextView inviteCountValue, LinearLayout faceToFaceButton, TextView statsTitle,
        TextView inviteNowButton, LinearLayout posterButton) {
        super(_bindingComponent, _root, _localFieldCount);
        // Views are stored exactly as passed, with no null check.
        this.clInvite = clInvite;
        this.cvInvite = cvInvite;
        this.objectImage = objectImage;
        this.statsDivider = statsDivider;
        this.space = space;
        this.space2 = space2;
        this.inviteCountLabel = inviteCountLabel;
        this.inviteSuccessLabel = inviteSuccessLabel;
        this.tv3 = tv3;
        this.ruleButton = ruleButton;
        this.inviteSuccessValue = inviteSuccessValue;
        this.tvAwardTip = tvAwardTip;
        this.awardAmount = awardAmount;
        this.inviteCountValue = inviteCountValue;
        this.faceToFaceButton = faceToFaceButton;
        this.statsTitle = statsTitle;
        this.inviteNowButton = inviteNowButton;
        this.posterButton = posterButton;
    }
}
