/*
 * Turns home-page JSON section objects into section models and, for most of them, adds the
 * matching rows to an adapter. Each builder reads an integer "type" where it needs one, an
 * optional "style" object and an "items" array. It skips array elements that are not objects and
 * deserializes the rest with SharedGsonUtil.fromJson3. buildScroller, buildIcon and buildGoods add
 * rows only when at least one object entry exists, buildSectionA to buildSectionC always add one
 * row, and buildPopup returns its model instead of adding anything.
 */
package com.telbevik.malltoc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class HomeSectionBuilder {
    /**
     * Adds at most one row. Type 1 always uses HomeTopBannerItem. Type 2 uses it only when newCode
     * is true, and HomeBannerItem otherwise. Any other type adds nothing, and so does an items array
     * with no objects.
     */
    public static void buildScroller(ItemAdapter<AdapterItem> adapter, JsonObject jsonObject, boolean newCode,AnalysisEventPage eventHandler) {
        // "type" must be present and numeric: Gson returns null for a missing key, so getAsInt
        // would throw.
        int type = jsonObject.get("type").getAsInt();
        JsonElement styleElement = jsonObject.get("style");

        JsonObject styleObject = null;
        if (styleElement != null && styleElement.isJsonObject()) {
            // The style is used only when it is a JSON object; a null or primitive value leaves
            // the section without one.
            styleObject = jsonObject.get("style").getAsJsonObject();
        }
        // getAsJsonArray returns null for a missing key, which the check below handles, but a
        // value that is present must be an array.
        JsonArray itemArray = jsonObject.getAsJsonArray("items");

        // The code is fixed to "scroller" here rather than read from the JSON.
        BannerSection bannerSection = new BannerSection();
        bannerSection.setType(type);
        bannerSection.setCode("scroller");

        if (styleObject != null) {
            bannerSection.setStyle(SharedGsonUtil.fromJson3(styleElement, LayoutStyle.class));
        }

        // The list is attached only if it ends up non-empty, so a section with no object entries
        // adds no row.
        List<BannerSection.BannerItem> bannerList = new ArrayList<>();
        if (itemArray != null && itemArray.size() > 0) {
            // An array such as [1, {...}] yields one banner, because the number is skipped.
            for (JsonElement jsonElement : itemArray) {
                if (jsonElement.isJsonObject()) {
                    bannerList.add(SharedGsonUtil.fromJson3(jsonElement.getAsJsonObject(), BannerSection.BannerItem.class));
                }
            }
            if (bannerList.size() > 0) {
                bannerSection.setBanners(bannerList);
                if (1 == bannerSection.getType()) {
                    adapter.addItem(new HomeTopBannerItem(bannerSection,eventHandler));
                } else if (2 == bannerSection.getType()) {
                    if (newCode) {
                        adapter.addItem(new HomeTopBannerItem(bannerSection,eventHandler));
                    } else {
                        adapter.addItem(new HomeBannerItem(bannerSection,eventHandler));
                    }
                }
            }
        }
    }

    /**
     * Builds a PopupSection coded "popup" from the same fields plus "popup_id", and leaves it to
     * the caller to use.
     */
    public static PopupSection buildPopup(JsonObject jsonObject) {
        int type = jsonObject.get("type").getAsInt();
        JsonElement styleElement = jsonObject.get("style");
        JsonObject styleObject = null;
        if (styleElement != null && styleElement.isJsonObject()) {
            styleObject = jsonObject.get("style").getAsJsonObject();
        }
        JsonArray itemArray = jsonObject.getAsJsonArray("items");
        PopupSection section = new PopupSection();
        section.setType(type);
        section.setCode("popup");
        // "popup_id" is read unconditionally, so it must be present.
        section.setPopupId(jsonObject.get("popup_id").getAsString());
        if (styleObject != null) {
            section.setStyle(SharedGsonUtil.fromJson3(styleElement, LayoutStyle.class));
        }

        List<PopupSection.PopupItem> items = new ArrayList<>();
        if (itemArray != null && itemArray.size() > 0) {
            for (JsonElement jsonElement : itemArray) {
                if (jsonElement.isJsonObject()) {
                    items.add(SharedGsonUtil.fromJson3(jsonElement.getAsJsonObject(), PopupSection.PopupItem.class));
                }
            }
            // With no object entries the items stay unset, but the section is still returned.
            if (items.size() > 0) {
                section.setItems(items);
            }
        }
        return section;
    }

    /**
     * Builds a LabelSection coded "icon" and adds one CategoryItem when at least one object entry
     * exists.
     */
    public static void buildIcon(ItemAdapter<AdapterItem> adapter, JsonObject jsonObject,AnalysisEventPage eventHandler) {
        int type = jsonObject.get("type").getAsInt();
        JsonElement styleElement = jsonObject.get("style");
        JsonObject styleObject = null;
        if (styleElement != null && styleElement.isJsonObject()) {
            styleObject = jsonObject.get("style").getAsJsonObject();
        }
        JsonArray itemArray = jsonObject.getAsJsonArray("items");

        LabelSection labelSection = new LabelSection();
        labelSection.setType(type);
        labelSection.setCode("icon");
        if (styleObject != null) {
            labelSection.setStyle(SharedGsonUtil.fromJson3(styleElement, LayoutStyle.class));
        }

        List<LabelSection.LabelItem> labels = new ArrayList<>();
        if (itemArray != null && itemArray.size() > 0) {
            for (JsonElement jsonElement : itemArray) {
                if (jsonElement.isJsonObject()) {
                    JsonObject item = jsonElement.getAsJsonObject();
                    if (item != null) {
                        labels.add(SharedGsonUtil.fromJson3(item, LabelSection.LabelItem.class));
                    }
                }
            }
            if (labels.size() > 0) {
                labelSection.setLabels(labels);
                // Every type, known or not, adds the same CategoryItem row.
                if (1 == labelSection.getType()) {
                    adapter.addItem(new CategoryItem(labelSection,eventHandler));
                } else if (2 == labelSection.getType()) {
                    adapter.addItem(new CategoryItem(labelSection,eventHandler));
                } else {
                    //未知的type，默认当做图标
                    adapter.addItem(new CategoryItem(labelSection,eventHandler));
                }
            }
        }
    }

    /**
     * Unlike the other builders, this one takes its code from the caller, and that code decides
     * the layout below; spm and eventHandler are passed into every row added.
     */
    public static void buildGoods(String code, ItemAdapter<AdapterItem> adapter, JsonObject jsonObject, String spm,AnalysisEventPage eventHandler) {
        int type = jsonObject.get("type").getAsInt();
        JsonElement styleElement = jsonObject.get("style");
        JsonObject styleObject = null;
        if (styleElement != null && styleElement.isJsonObject()) {
            styleObject = jsonObject.get("style").getAsJsonObject();
        }
        JsonArray itemArray = jsonObject.getAsJsonArray("items");

        GoodsSection section = new GoodsSection();
        section.setCode(code);
        section.setType(type);

        if (styleObject != null) {
            section.setStyle(SharedGsonUtil.fromJson3(styleElement, LayoutStyle.class));
        }

        List<GoodsItem> goodslist = new ArrayList<>();
        if (itemArray != null && itemArray.size() > 0) {
            for (JsonElement jsonElement : itemArray) {
                if (jsonElement.isJsonObject()) {
                    goodslist.add(SharedGsonUtil.fromJson3(jsonElement, GoodsItem.class));
                }
            }
            if (goodslist.size() > 0) {
                section.setGoods(goodslist);
                //商品组统一间距
                if (section.getStyle() != null) {
                    // Only an existing style gets the fixed item spacing of 20; a section without
                    // a style keeps none.
                    section.getStyle().setItemSpace(20);
                }
                // The code comparison ignores case; codes other than these two add nothing.
                if ("mcdj_goods".equalsIgnoreCase(section.getCode())) {
                    if (1 == section.getType()) {
                        adapter.addItem(new HomeGoods3xnDelegate(section,spm,eventHandler));
                    } else if (2 == section.getType()) {
                        // Type 2 adds one Goods1xnItem row per goods entry, in array order, instead
                        // of a single grouped row.
                        for (int i = 0; i < goodslist.size(); i++) {
                            // Each row gets a goods option built with width 0.
                            adapter.addItem(new Goods1xnItem(goodslist.get(i), new GoodsItemOption.Builder().setWidth(0).build(),spm,eventHandler));
                        }
                    } else if (3 == section.getType()) {
                        // Types 3 and 4 share the grid delegate; any other type adds no row.
                        adapter.addItem(new HomeGoodsNxnDelegate(section,spm,eventHandler));
                    } else if (4 == section.getType()) {
                        adapter.addItem(new HomeGoodsNxnDelegate(section,spm,eventHandler));
                    }
                } else if ("mcdj_goods_group".equalsIgnoreCase(section.getCode())) {
                    // goods groups are not rendered
                }
            }
        }
    }

    public static void buildSectionA(ItemAdapter<AdapterItem> adapter, JsonObject jsonObject,AnalysisEventPage eventHandler) {
        // Always adds one row, even when the items array is missing or holds no objects, so the
        // delegate may get a section whose items are null.
        ListSection response = buildSectionBase(jsonObject);
        adapter.addItem(new HomeImageNxnDelegate(response,eventHandler));
    }

    public static void buildSectionB(ItemAdapter<AdapterItem> adapter, JsonObject jsonObject,AnalysisEventPage eventHandler) {
        ListSection response = buildSectionBase(jsonObject);
        adapter.addItem(new HomeImage2xn1Delegate(response,eventHandler));
    }

    public static void buildSectionC(ItemAdapter<AdapterItem> adapter, JsonObject jsonObject,AnalysisEventPage eventHandler) {

        ListSection response = buildSectionBase(jsonObject);
        adapter.addItem(new HomeImage1x1x2Delegate(response,eventHandler));

    }

    /**
     * Shared by buildSectionA to buildSectionC; unlike the other builders it does not read "type".
     */
    private static ListSection buildSectionBase(JsonObject jsonObject) {
        JsonElement styleElement = jsonObject.get("style");
        JsonObject styleObject = null;
        if (styleElement != null && styleElement.isJsonObject()) {
            styleObject = jsonObject.get("style").getAsJsonObject();
        }
        JsonArray itemArray = jsonObject.getAsJsonArray("items");

        ListSection section = new ListSection();
        if (styleObject != null) {
            section.setStyle(SharedGsonUtil.fromJson3(styleElement, LayoutStyle.class));
        }

        List<ListSection.SectionItem> items = new ArrayList<>();
        if (itemArray != null && itemArray.size() > 0) {
            for (JsonElement jsonElement : itemArray) {
                if (jsonElement.isJsonObject()) {
                    items.add(SharedGsonUtil.fromJson3(jsonElement.getAsJsonObject(), ListSection.SectionItem.class));
                }
            }
            if (items.size() > 0) {
                section.setItems(items);
            }
        }
        return section;
    }
}
