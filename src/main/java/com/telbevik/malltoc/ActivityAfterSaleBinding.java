/*
 * Abstract data-binding base for the after-sale layout that holds 21 view references and no
 * variables or binding logic. A subclass looks the views up, casts them and passes them to the
 * protected constructor, which hands the binding component, root and observable-slot count to
 * ViewDataBinding and then stores each view once. Callers read the public fields directly.
 */
package com.telbevik.malltoc;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the after-sale application layout (activity_after_sale). It holds views only;
 * the field names are the ones AfterSaleActivity uses.
 */
public abstract class ActivityAfterSaleBinding extends ViewDataBinding {
    /**
     * The fields are final, so a binding keeps the same view objects for its whole life. Each one
     * holds exactly what the subclass cast from its slot of the bindings array.
     */
    public final TextView tvBack;
    public final ImageView ivGoodsImg;
    public final TextView tvGoodsName;
    public final TextView tvGoodsFormat;
    public final TextView tvGoodsPrice;
    public final TextView tvGoodsNum;
    public final TextView tvBusinessType;
    public final TextView tvAfterSaleReason;
    public final ImageView ivSelectReason;
    public final TextView tvCountSub;
    public final TextView tvCount;
    public final TextView tvCountAdd;
    public final TextView tvReturnAmount;
    /**
     * etRemark is the only EditText and btnUpload the only Button; the other views here are
     * TextView, ImageView or layout containers.
     */
    public final EditText etRemark;
    public final TextView tvRemarkCount;
    public final LinearLayout picContainer;
    public final RelativeLayout rlUploadPic;
    public final Button btnUpload;
    public final FrameLayout bigPicLayout;
    public final ImageView ivBigPic;
    public final ImageView ivCloseBigPic;

    /**
     * Argument order must match the casts in ActivityAfterSaleBindingImpl.
     */
    protected ActivityAfterSaleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView tvBack, ImageView ivGoodsImg, TextView tvGoodsName, TextView tvGoodsFormat,
        TextView tvGoodsPrice, TextView tvGoodsNum, TextView tvBusinessType, TextView tvAfterSaleReason,
        ImageView ivSelectReason, TextView tvCountSub, TextView tvCount, TextView tvCountAdd,
        TextView tvReturnAmount, EditText etRemark, TextView tvRemarkCount, LinearLayout picContainer,
        RelativeLayout rlUploadPic, Button btnUpload, FrameLayout bigPicLayout, ImageView ivBigPic,
        ImageView ivCloseBigPic) {
        // Java requires the super call to come first. It records the root view and the number of
        // observable slots, which the subclass passes as 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvBack = tvBack;
        this.ivGoodsImg = ivGoodsImg;
        this.tvGoodsName = tvGoodsName;
        this.tvGoodsFormat = tvGoodsFormat;
        this.tvGoodsPrice = tvGoodsPrice;
        this.tvGoodsNum = tvGoodsNum;
        this.tvBusinessType = tvBusinessType;
        this.tvAfterSaleReason = tvAfterSaleReason;
        this.ivSelectReason = ivSelectReason;
        this.tvCountSub = tvCountSub;
        this.tvCount = tvCount;
        this.tvCountAdd = tvCountAdd;
        this.tvReturnAmount = tvReturnAmount;
        this.etRemark = etRemark;
        this.tvRemarkCount = tvRemarkCount;
        this.picContainer = picContainer;
        this.rlUploadPic = rlUploadPic;
        this.btnUpload = btnUpload;
        this.bigPicLayout = bigPicLayout;
        this.ivBigPic = ivBigPic;
        // No argument is null-checked. If the layout lacks a view, its field is simply stored as
        // null.
        this.ivCloseBigPic = ivCloseBigPic;
    }
}
