/*
 * Gathers R resource values under grouped names: three nested holders of int view ids and one of
 * int[] attribute sets. Every field is public static final and set from R when its class loads,
 * and no holder can be instantiated. The groups overlap, so one R value may be reachable under
 * several names.
 */
package com.telbevik.malltoc;

import com.telbevik.malltoc.R;

/**
 * Names for the app's view ids and styleables as the code refers to them. Every constant is the
 * R value of the same name, so the ids come from the layouts and attrs resources.
 */
public final class ViewIds {

    /**
     * Private so the holder is never instantiated; only its static fields are used.
     */
    private ViewIds() {
    }

    /**
     * View ids of item and screen layouts.
     */
    public static final class ContentIds {
        /**
         * An id is shared by name across every layout that declares it, so findViewById with one
         * of these returns the first view carrying it in the hierarchy searched, not a view of one
         * chosen layout.
         */
        public static final int addressPOISearch = R.id.addressPOISearch;
        public static final int arrow = R.id.arrow;
        public static final int back = R.id.back;
        public static final int badge = R.id.badge;
        public static final int banner = R.id.banner;
        public static final int cb_check = R.id.cb_check;
        public static final int city = R.id.city;
        public static final int cl = R.id.cl;
        public static final int clCity = R.id.clCity;
        public static final int clGood = R.id.clGood;
        public static final int close = R.id.close;
        public static final int createNewAddress = R.id.createNewAddress;
        public static final int currentCity = R.id.currentCity;
        public static final int errorInfo = R.id.errorInfo;
        public static final int exceptionVG = R.id.exceptionVG;
        public static final int exceptionView = R.id.exceptionView;
        public static final int isDefault = R.id.isDefault;
        public static final int ivGoodImage = R.id.ivGoodImage;
        public static final int login = R.id.login;
        public static final int mapView = R.id.mapView;
        public static final int promotionContent = R.id.promotionContent;
        public static final int promotionTag = R.id.promotionTag;
        public static final int promotionTitle = R.id.promotionTitle;
        public static final int reLocate = R.id.reLocate;
        public static final int reference01 = R.id.reference01;
        public static final int rv = R.id.rv;
        public static final int search = R.id.search;
        public static final int shadow = R.id.shadow;
        public static final int space = R.id.space;
        public static final int srl = R.id.srl;
        public static final int tag = R.id.tag;
        public static final int title = R.id.title;
        public static final int toCart = R.id.toCart;
        public static final int toTop = R.id.toTop;
        public static final int tvGoodName = R.id.tvGoodName;
        public static final int tvGoodPriceOriginal = R.id.tvGoodPriceOriginal;
        public static final int tvGoodPricePromotion = R.id.tvGoodPricePromotion;
        public static final int tvShoppingCart = R.id.tvShoppingCart;
        public static final int tvStatus = R.id.tvStatus;
        public static final int tv_address_detail = R.id.tv_address_detail;
        public static final int tv_address_tag = R.id.tv_address_tag;
        public static final int tv_edit = R.id.tv_edit;
        public static final int tv_name_tel = R.id.tv_name_tel;
        public static final int viewMask = R.id.viewMask;

        /**
         * Private like the outer constructor; the group serves only as a namespace.
         */
        private ContentIds() {
        }
    }

    /**
     * View ids of screen layouts.
     */
    public static final class id {
        /**
         * Every name here also appears in ContentIds with the same R.id source, so for example
         * ViewIds.id.back equals ViewIds.ContentIds.back; editing one group's line leaves the
         * other's untouched.
         */
        public static final int back = R.id.back;
        public static final int badge = R.id.badge;
        public static final int city = R.id.city;
        public static final int clCity = R.id.clCity;
        public static final int close = R.id.close;
        public static final int mapView = R.id.mapView;
        public static final int promotionContent = R.id.promotionContent;
        public static final int promotionTag = R.id.promotionTag;
        public static final int promotionTitle = R.id.promotionTitle;
        public static final int rv = R.id.rv;
        public static final int srl = R.id.srl;
        public static final int toCart = R.id.toCart;
        public static final int toTop = R.id.toTop;

        private id() {
        }
    }

    /**
     * View ids of list item layouts.
     */
    public static final class Ids {
        /**
         * title is also in ContentIds; both read R.id.title, so the two constants hold the same
         * value.
         */
        public static final int address = R.id.address;
        public static final int desc = R.id.desc;
        public static final int giftTag = R.id.giftTag;
        public static final int goods_format = R.id.goods_format;
        public static final int goods_img = R.id.goods_img;
        public static final int goods_name = R.id.goods_name;
        public static final int goods_num = R.id.goods_num;
        public static final int goods_price = R.id.goods_price;
        public static final int icon_select = R.id.icon_select;
        public static final int title = R.id.title;
        public static final int unuse_coupon = R.id.unuse_coupon;

        private Ids() {
        }
    }

    /**
     * Attribute sets of the custom views, for obtainStyledAttributes.
     */
    public static final class Styleable {
        /**
         * Each field is the very array object R.styleable holds, not a copy, so a write to an
         * element here would also change R's. obtainStyledAttributes returns values in this
         * array's order, read back by the R.styleable index constants named after the set, such as
         * ExceptionView_ followed by an attribute name.
         */
        public static final int[] ExceptionView = R.styleable.ExceptionView;
        public static final int[] IOSProgressView = R.styleable.IOSProgressView;
        public static final int[] IconFontSelectTextView = R.styleable.IconFontSelectTextView;
        public static final int[] LoadingView = R.styleable.LoadingView;
        public static final int[] MCTitleBar = R.styleable.MCTitleBar;

        private Styleable() {
        }
    }
}
