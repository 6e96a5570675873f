/*
 * Assigns an SPM string to a view event, using the page id of the event's page and the event's tag
 * text. onViewEvent picks one private track method per known page id. Each method matches the tag
 * and, on a match, calls setSpm on the same builder it was given, so the result is a side effect
 * rather than a return value. Most methods match the tag exactly in a switch that yields an index,
 * then map that index to a fixed string. Some also fall back to substring checks for list items,
 * whose last SPM segment comes from getSpmLast(). No state is kept between calls, and an event
 * whose page or tag matches nothing is left unchanged.
 */
package com.telbevik.malltoc;

/**
 * Has no fields, so calls do not affect each other; all the logic is in the private per-page
 * methods below.
 */
public class TrackingEventHandler implements ViewEventListener {
    /**
     * Routes the event to exactly one per-page method, or to none when the page id is not listed.
     * Each page id here is also the second dotted segment of every SPM its method writes, e.g. id
     * 683 leads to strings starting with n.683.
     */
    @Override
    public void onViewEvent(AnalysisEventPage page, ViewEventBuilder viewEvent) {
        // pageId is read as a field of the page, so a null page throws NullPointerException here
        // before any matching happens.
        int pageId = page.pageId;
        // Every handler switches on the tag or calls contains on it, so a null tag throws
        // NullPointerException once a listed page id is reached; an unlisted page id never touches
        // the tag.
        String tag = viewEvent.getTag();
        switch (pageId) {
            case 668:
                trackGuessYouLike(viewEvent, tag);
                break;
            case 669:
                trackInvite(viewEvent, tag);
                break;
            case 672:
                trackLogin(viewEvent, tag);
                break;
            case 678:
                trackSearch(viewEvent, tag);
                break;
            case 679:
                trackCategory(viewEvent, tag);
                break;
            case 680:
                trackProductDetail(viewEvent, tag);
                break;
            case 681:
                trackCouponUse(viewEvent, tag);
                break;
            case 683:
                trackCart(viewEvent, tag);
                break;
            case 684:
                trackSubmitOrder(viewEvent, tag);
                break;
            case 686:
                trackCouponSelect(viewEvent, tag);
                break;
            case 689:
                trackMyPage(viewEvent, tag);
                break;
            case 690:
                trackLogout(viewEvent, tag);
                break;
            case 691:
                trackOrderList(viewEvent, tag);
                break;
            case 692:
                trackOrderDetail(viewEvent, tag);
                break;
            case 694:
                trackAgreementClick(viewEvent, tag);
                break;
            case 695:
                trackPayment(viewEvent, tag);
                break;
            case 3180:
                trackSimilarProduct(viewEvent, tag);
                break;
            case 3184:
                trackRecipePage(viewEvent, tag);
                break;
            // Unlisted page ids, such as 670, which falls between listed ones, leave the event
            // untouched.
            default:
                break;
        }
    }

    /**
     * Handles page 681, which has one tracked tag. The hashCode switch is a cheap first filter.
     * Index stays -1 on any miss, and the second switch then has no matching case, so nothing is
     * set.
     */
    private void trackCouponUse(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag.hashCode()) {
            case 2001295824:
                // equals confirms the match because two different strings can share a hashCode;
                // without it, another tag with the same hash would also map to 5323.
                if (tag.equals("在我的优惠券点击优惠券-去使用")) {
                    index = 0;
                }
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.681.5323.0");
                break;
        }
    }

    /**
     * Handles page 694 with the same hash-then-equals matching as trackCouponUse; its single tag
     * maps to n.694.5314.0, and every other tag leaves the event unchanged.
     */
    private void trackAgreementClick(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag.hashCode()) {
            case -682538205:
                if (tag.equals("在关于我们点击资质证书/用户协议/隐私政策")) {
                    index = 0;
                }
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.694.5314.0");
                break;
        }
    }

    /**
     * Handles page 680 in two stages. Exact tags get fixed SPMs ending in .0, and only when none
     * matches (index -1) does the default branch try substring rules for list items.
     */
    private void trackProductDetail(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        // A String switch matches by equals on the whole text, case and spacing included, so a tag
        // with extra characters falls through to the substring rules below.
        switch (tag) {
            case "在商品详情点击点击分享":
                index = 0;
                break;
            case "在商品详情点击点击商品图片":
                index = 1;
                break;
            case "在商品详情点击点击促销区域":
                index = 2;
                break;
            case "在商品详情点击点击banner":
                index = 3;
                break;
            case "在商品详情点击点击加购物车":
                index = 4;
                break;
        }
        // Index values only link the two switches; adding a tag means adding a case with the same
        // index to both.
        switch (index) {
            case 0:
                viewEvent.setSpm("n.680.5261.0");
                break;
            case 1:
                viewEvent.setSpm("n.680.5272.0");
                break;
            case 2:
                viewEvent.setSpm("n.680.5273.0");
                break;
            case 3:
                viewEvent.setSpm("n.680.5264.0");
                break;
            case 4:
                viewEvent.setSpm("n.680.5278.0");
                break;
            // Reached only for index -1. The 猜你喜欢 check runs before the 商品详情相似推荐 check, so a tag
            // containing both markers gets 5183 or 5182, never 5275 or 5274.
            default:
                if (tag.contains("猜你喜欢")) {
                    // Add-to-cart is tested before jump-to-detail, so a tag holding both
                    // substrings counts as 5183. The fourth segment is whatever getSpmLast()
                    // returns, joined by string concatenation; e.g. if it returns 3, the result is
                    // n.680.5183.3.
                    if (tag.contains("GoodsItemNXN加入购物车")) {
                        viewEvent.setSpm("n.680.5183." + viewEvent.getSpmLast());
                    } else if (tag.contains("GoodsItemNXN跳转详情")) {
                        viewEvent.setSpm("n.680.5182." + viewEvent.getSpmLast());
                    }
                } else if (tag.contains("商品详情相似推荐")) {
                    if (tag.contains("GoodsItemNXN加入购物车")) {
                        viewEvent.setSpm("n.680.5275." + viewEvent.getSpmLast());
                    } else if (tag.contains("GoodsItemNXN跳转详情")) {
                        viewEvent.setSpm("n.680.5274." + viewEvent.getSpmLast());
                    }
                }
                break;
        }
    }

    /**
     * Handles page 669; seven exact tags map to fixed codes from 5284 up to 5291, each ending in
     * .0, and any other tag sets nothing.
     */
    private void trackInvite(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在邀请有利点击立刻邀请按钮":
                index = 0;
                break;
            case "在邀请有利点击生成海报":
                index = 1;
                break;
            case "在邀请有利点击面对面邀请":
                index = 2;
                break;
            case "在邀请有利点击分享到微信":
                index = 3;
                break;
            case "在邀请有利点击分享到朋友圈":
                index = 4;
                break;
            case "在邀请有利点击取消分享":
                index = 5;
                break;
            case "在邀请有利点击活动规则":
                index = 6;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.669.5284.0");
                break;
            case 1:
                viewEvent.setSpm("n.669.5285.0");
                break;
            case 2:
                viewEvent.setSpm("n.669.5286.0");
                break;
            case 3:
                viewEvent.setSpm("n.669.5287.0");
                break;
            case 4:
                viewEvent.setSpm("n.669.5288.0");
                break;
            case 5:
                viewEvent.setSpm("n.669.5289.0");
                break;
            case 6:
                viewEvent.setSpm("n.669.5291.0");
                break;
        }
    }

    /**
     * Handles page 678: six exact tags first, then a substring fallback for list items.
     */
    private void trackSearch(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在搜索点击点击取消":
                index = 0;
                break;
            case "在搜索点击用户手动输入关键词搜索":
                index = 1;
                break;
            case "在搜索点击返回上一级":
                index = 2;
                break;
            case "在搜索点击删除搜索词":
                index = 3;
                break;
            // These two GoodsItem1XN tags are also matched by trackSimilarProduct and
            // trackRecipePage. Each page gives them the same codes, 5256 and 5257, and only the
            // page-id segment tells them apart.
            case "GoodsItem1XN点击product点击跳转详情":
                index = 4;
                break;
            case "GoodsItem1XN点击product加购物车":
                index = 5;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.678.5331.0");
                break;
            case 1:
                viewEvent.setSpm("n.678.5332.0");
                break;
            case 2:
                viewEvent.setSpm("n.678.5260.0");
                break;
            case 3:
                viewEvent.setSpm("n.678.5333.0");
                break;
            case 4:
                viewEvent.setSpm("n.678.5256.0");
                break;
            case 5:
                viewEvent.setSpm("n.678.5257.0");
                break;

            // Only 猜你喜欢 items are handled here; unlike trackProductDetail, there is no 商品详情相似推荐
            // branch, so such tags on page 678 set nothing.
            default:
                if (tag.contains("猜你喜欢")) {
                    if (tag.contains("GoodsItemNXN加入购物车")) {
                        viewEvent.setSpm("n.678.5183." + viewEvent.getSpmLast());
                    } else if (tag.contains("GoodsItemNXN跳转详情")) {
                        viewEvent.setSpm("n.678.5182." + viewEvent.getSpmLast());
                    }
                }
                break;
        }
    }

    /**
     * Handles page 695. Two exact tags give 5334 and 5335, and other tags reach the same 猜你喜欢
     * fallback as pages 668, 678 and 680, with codes 5183 and 5182.
     */
    private void trackPayment(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在支付状态点击重新支付":
                index = 0;
                break;
            case "在支付状态点击返回首页":
                index = 1;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.695.5334.0");
                break;
            case 1:
                viewEvent.setSpm("n.695.5335.0");
                break;
            default:
                if (tag.contains("猜你喜欢")) {
                    if (tag.contains("GoodsItemNXN加入购物车")) {
                        viewEvent.setSpm("n.695.5183." + viewEvent.getSpmLast());
                    } else if (tag.contains("GoodsItemNXN跳转详情")) {
                        viewEvent.setSpm("n.695.5182." + viewEvent.getSpmLast());
                    }
                }
                break;
        }
    }

    /**
     * Handles page 691. Codes 5317 and 5316 are also used by trackOrderDetail, and 5311 by
     * trackMyPage, for similar tags; the page segment keeps them apart.
     */
    private void trackOrderList(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在全部订单点击去支付":
                index = 0;
                break;
            case "在全部订单点击再来一单":
                index = 1;
                break;
            case "在全部订单点击点击各个状态的订单":
                index = 2;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.691.5317.0");
                break;
            case 1:
                viewEvent.setSpm("n.691.5316.0");
                break;
            case 2:
                viewEvent.setSpm("n.691.5311.0");
                break;
        }
    }


    /**
     * Handles page 692 with five exact tags. There is no default branch, so any other tag,
     * list-item tags included, sets nothing.
     */
    private void trackOrderDetail(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在订单详情点击联系客服":
                index = 0;
                break;
            case "在订单详情点击取消订单":
                index = 1;
                break;
            case "在订单详情点击联系骑手":
                index = 2;
                break;
            case "在订单详情点击去支付":
                index = 3;
                break;
            case "在订单详情点击再来一单":
                index = 4;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.692.5318.0");
                break;
            case 1:
                viewEvent.setSpm("n.692.5320.0");
                break;
            case 2:
                viewEvent.setSpm("n.692.5322.0");
                break;
            case 3:
                viewEvent.setSpm("n.692.5317.0");
                break;
            case 4:
                viewEvent.setSpm("n.692.5316.0");
                break;
        }
    }

    /**
     * Handles page 686: the two coupon tags map to 5326 and 5327, and all other tags leave the
     * event as it was.
     */
    private void trackCouponSelect(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在下单选择优惠券点击不使用优惠券":
                index = 0;
                break;
            case "在下单选择优惠券点击使用优惠券":
                index = 1;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.686.5326.0");
                break;
            case 1:
                viewEvent.setSpm("n.686.5327.0");
                break;
        }
    }

    /**
     * Handles page 684 with a single exact tag. It keeps the two-switch shape, so a new tag needs
     * a case in each switch.
     */
    private void trackSubmitOrder(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在结算页点击提交订单":
                index = 0;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.684.5325.0");
                break;
        }
    }

    /**
     * Handles page 689; four exact tags map to the consecutive codes 5310 to 5313.
     */
    private void trackMyPage(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在我的点击我的订单-查看全部":
                index = 0;
                break;
            case "在我的点击点击各个状态的订单":
                index = 1;
                break;
            case "在我的点击我的优惠券":
                index = 2;
                break;
            case "在我的点击广告":
                index = 3;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.689.5310.0");
                break;
            case 1:
                viewEvent.setSpm("n.689.5311.0");
                break;
            case 2:
                viewEvent.setSpm("n.689.5312.0");
                break;
            case 3:
                viewEvent.setSpm("n.689.5313.0");
                break;
        }
    }

    /**
     * Handles page 672; three exact tags map to 5328, 5329 and 5330, and anything else sets
     * nothing.
     */
    private void trackLogin(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在注册/登录点击验证码登录":
                index = 0;
                break;
            case "在注册/登录点击语音验证":
                index = 1;
                break;
            case "在注册/登录点击微信登录":
                index = 2;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.672.5328.0");
                break;
            case 1:
                viewEvent.setSpm("n.672.5329.0");
                break;
            case 2:
                viewEvent.setSpm("n.672.5330.0");
                break;
        }
    }

    /**
     * Handles page 690, mapping one exact tag to 5315.
     */
    private void trackLogout(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在设置页点击退出登录-确定":
                index = 0;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.690.5315.0");
                break;
        }
    }
    /**
     * Handles page 3184. It accepts the same three tags as trackSimilarProduct plus one more. The
     * shared tags get identical codes, 5256, 5257 and 5260, differing only in the page segment,
     * e.g. the 返回上一级 tag yields n.3184.5260.0 here and n.3180.5260.0 there.
     */
    private void trackRecipePage(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "GoodsItem1XN点击product点击跳转详情":
                index = 0;
                break;
            case "GoodsItem1XN点击product加购物车":
                index = 1;
                break;
            case "在相似商品页点击返回上一级":
                index = 2;
                break;
            case "在菜谱页点击分享菜谱":
                index = 3;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.3184.5256.0");
                break;
            case 1:
                viewEvent.setSpm("n.3184.5257.0");
                break;
            case 2:
                viewEvent.setSpm("n.3184.5260.0");
                break;
            case 3:
                viewEvent.setSpm("n.3184.5279.0");
                break;
        }
    }
    /**
     * Handles page 3180 with three exact tags. All end in .0, so no getSpmLast() value is recorded
     * here, even for item tags.
     */
    private void trackSimilarProduct(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "GoodsItem1XN点击product点击跳转详情":
                index = 0;
                break;
            case "GoodsItem1XN点击product加购物车":
                index = 1;
                break;
            case "在相似商品页点击返回上一级":
                index = 2;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.3180.5256.0");
                break;
            case 1:
                viewEvent.setSpm("n.3180.5257.0");
                break;
            case 2:
                viewEvent.setSpm("n.3180.5260.0");
                break;
        }
    }

    /**
     * Handles page 679. Its product tags carry a 在分类点击 prefix rather than GoodsItem1XN, yet map to
     * the same codes, 5256 and 5257, that GoodsItem1XN tags get on pages 678, 3180 and 3184.
     */
    private void trackCategory(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在分类点击点击一级分类":
                index = 0;
                break;
            case "在分类点击点击二级分类":
                index = 1;
                break;
            case "在分类点击点击广告图":
                index = 2;
                break;
            case "在分类点击product点击跳转详情":
                index = 3;
                break;
            case "在分类点击product加购物车":
                index = 4;
                break;
            case "在分类点击已抢光-点击找相似":
                index = 5;
                break;
        }
        switch (index) {
            case 0:
                viewEvent.setSpm("n.679.5253.0");
                break;
            case 1:
                viewEvent.setSpm("n.679.5254.0");
                break;
            case 2:
                viewEvent.setSpm("n.679.5255.0");
                break;
            case 3:
                viewEvent.setSpm("n.679.5256.0");
                break;
            case 4:
                viewEvent.setSpm("n.679.5257.0");
                break;
            case 5:
                viewEvent.setSpm("n.679.5259.0");
                break;
        }
    }

    /**
     * Handles page 668, which has no exact tags. Only the substring rule applies, so a tag lacking
     * 猜你喜欢, or lacking both action substrings, sets nothing.
     */
    private void trackGuessYouLike(ViewEventBuilder viewEvent, String tag) {
        if (tag.contains("猜你喜欢")) {
            // As on the other pages, add-to-cart wins over jump-to-detail when both substrings
            // appear, and getSpmLast() supplies the fourth segment instead of a fixed 0.
            if (tag.contains("GoodsItemNXN加入购物车")) {
                viewEvent.setSpm("n.668.5183." + viewEvent.getSpmLast());
            } else if (tag.contains("GoodsItemNXN跳转详情")) {
                viewEvent.setSpm("n.668.5182." + viewEvent.getSpmLast());
            }
        }
    }

    /**
     * Handles page 683, the largest table, with fifteen exact tags; matching is whole-string, so
     * an event's tag must equal one of these texts character for character.
     */
    private void trackCart(ViewEventBuilder viewEvent, String tag) {
        int index = -1;
        switch (tag) {
            case "在购物车点击编辑":
                index = 0;
                break;
            case "在购物车点击编辑状态-全选":
                index = 1;
                break;
            case "在购物车点击编辑状态-删除":
                index = 2;
                break;
            case "在购物车点击促销活动":
                index = 3;
                break;
            case "在购物车点击领券":
                index = 4;
                break;
            // Matched as written, with no 在购物车点击 prefix; only a tag equal to this exact text maps
            // to 5302.
            case "优惠卷点击立刻领取":
                index = 5;
                break;
            case "在购物车点击领券-点击关闭":
                index = 6;
                break;
            case "在购物车点击领券-点击完成":
                index = 7;
                break;
            case "在购物车点击加购物车":
                index = 8;
                break;
            case "在购物车点击减购物车":
                index = 9;
                break;
            case "在购物车点击全选":
                index = 10;
                break;
            case "在购物车点击清空失效商品-清空":
                index = 11;
                break;
            case "在购物车点击去结算":
                index = 12;
                break;
            case "在购物车点击点击找相似":
                index = 13;
                break;
            case "在购物车点击product点击跳转详情":
                index = 14;
                break;
        }
        // Indexes 0 to 12 map to codes from 5295 up to 5309. Indexes 13 and 14 take 5258 and 5256;
        // 5256 is the same code that product-detail tags get on pages 678, 679, 3180 and 3184. For
        // example, index 14 produces n.683.5256.0.
        switch (index) {
            case 0:
                viewEvent.setSpm("n.683.5295.0");
                break;
            case 1:
                viewEvent.setSpm("n.683.5296.0");
                break;
            case 2:
                viewEvent.setSpm("n.683.5297.0");
                break;
            case 3:
                viewEvent.setSpm("n.683.5300.0");
                break;
            case 4:
                viewEvent.setSpm("n.683.5301.0");
                break;
            case 5:
                viewEvent.setSpm("n.683.5302.0");
                break;
            case 6:
                viewEvent.setSpm("n.683.5303.0");
                break;
            case 7:
                viewEvent.setSpm("n.683.5304.0");
                break;
            case 8:
                viewEvent.setSpm("n.683.5305.0");
                break;
            case 9:
                viewEvent.setSpm("n.683.5306.0");
                break;
            case 10:
                viewEvent.setSpm("n.683.5307.0");
                break;
            case 11:
                viewEvent.setSpm("n.683.5308.0");
                break;
            case 12:
                viewEvent.setSpm("n.683.5309.0");
                break;
            case 13:
                viewEvent.setSpm("n.683.5258.0");
                break;
            case 14:
                viewEvent.setSpm("n.683.5256.0");
                break;
        }
    }
}
