/*
 * Sets up the app once per process in onCreate. It keeps the Application in a static field and
 * fills the Router with one handler per path. It then puts a single login guard in front of the
 * user's own pages, and finally configures networking, the Rx error handler and analytics.
 * Handlers come in several kinds: MainPageIntentFactory for the main screen and its tabs,
 * ActivityClassHandler or ClassNameHandler for single pages, and ChatUriHandler and TelUriHandler
 * for customer service and calls. Guards are attached only to paths already registered above,
 * spelled exactly as they were registered.
 */
package com.telbevik.malltoc;

import android.app.Application;

import com.telbevik.malltoc.ui.orderevaluate.evaluatecomplete.EvaluateCompleteActivity;
import com.telbevik.malltoc.ui.orderevaluate.mineevaluate.MineEvaluateActivity;
import com.telbevik.malltoc.ui.orderevaluate.startevaluate.StartEvaluateActivity;
import com.telbevik.malltoc.ui.address.create.AddressCreateActivity;
import com.telbevik.malltoc.ui.address.map.AddressMapActivity;
import com.telbevik.malltoc.ui.aftermarket.applyfor.view.AfterSaleActivity;
import com.telbevik.malltoc.ui.aftermarket.detail.AfterMarketDetailActivity;
import com.telbevik.malltoc.ui.aftermarket.list.AfterMarketListActivity;
import com.telbevik.malltoc.ui.aftermarket.progress.AfterSalesProgressActivity;
import com.telbevik.malltoc.ui.address.mapArea.AddressMapAreaActivity;
import com.telbevik.malltoc.ui.address.citySelect.AddressCitySelectActivity;
import com.telbevik.malltoc.ui.address.search.AddressPOISearchActivity;
import com.telbevik.malltoc.ui.address.select.AddressSelectActivity;
import com.telbevik.malltoc.ui.discountgoods.DiscountGoodsDetailActivity;
import com.telbevik.malltoc.ui.goodsdetail.GoodsDetailActivity;
import com.telbevik.malltoc.ui.dish.DishListActivity;
import com.telbevik.malltoc.ui.goods.GoodsListActivity;
import com.telbevik.malltoc.ui.login.LoginActivity;
import com.telbevik.malltoc.ui.login.LoginBindWeChatActivity;
import com.telbevik.malltoc.ui.mine.AboutUsActivity;
import com.telbevik.malltoc.ui.mine.SettingActivity;
import com.telbevik.malltoc.ui.mine.address.AddressActivity;
import com.telbevik.malltoc.ui.promotion.PromotionDetailActivity;
import com.telbevik.malltoc.ui.recipe.RecipeDetailActivity;
import com.telbevik.malltoc.ui.search.SearchActivity;
import com.telbevik.malltoc.ui.settlement.ChooseCouponActivity;
import com.telbevik.malltoc.ui.settlement.PayResultActivity;
import com.telbevik.malltoc.ui.mine.invite.InviteActivity;
import com.telbevik.malltoc.ui.order.OrderListsActivity;
import com.telbevik.malltoc.ui.orderdetail.LogisticsInformationActivity;
import com.telbevik.malltoc.ui.orderdetail.OrderDetailActivity;
import com.telbevik.malltoc.ui.coupon.CouponListActivity;
import com.telbevik.malltoc.ui.coupon.InvalidCouponListActivity;
import com.telbevik.malltoc.ui.settlement.SettlementGoodsListActivity;
import com.telbevik.malltoc.ui.settlement.SettlementActivity;
import com.telbevik.malltoc.ui.settlement.SettlementOrderNoteActivity;
import com.telbevik.malltoc.ui.startup.GuideActivity;
import com.telbevik.malltoc.ui.webview.WebViewActivity;

/**
 * The application: binds the app's services (RouterRegistry) and each route to the page that
 * opens it (an app route "mall2c:///PATH" has no host, so manifest intent filters cannot tell
 * paths apart), sets up the network, the global Rx error handler and analytics. The server address
 * comes from the setting "malltoc.server" (a system property) where it is given, else from the
 * gateway configuration.
 */
public class Mall2CApp extends Application {
    /**
     * Key passed to System.getProperty in onCreate. Being public, the same key can be used
     * elsewhere, but the property has to be set before onCreate runs to take effect.
     */
    public static final String SERVER_SETTING = "malltoc.server";
    /**
     * Set in onCreate and never cleared, so getInstance returns null only before onCreate has run.
     */
    private static Mall2CApp instance;

    public static Mall2CApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any registration, so anything called during the rest of onCreate already
        // sees getInstance set.
        instance = this;
        // Runs before every route registered below and before the ServiceLocator lookups further
        // down in this method.
        RouterRegistry.registerDefaults();
        // /HOME gets its own MainPageIntentFactory instance, as do the two tab paths below it.
        Router.register("/HOME", new MainPageIntentFactory());
        // The tabs' own paths bring the main screen with that tab selected (MainActivity.handleDeepLink).
        Router.register("/CART", new MainPageIntentFactory());
        Router.register("/CATEGORY", new MainPageIntentFactory());
        Router.register("/imageGuide", new ActivityClassHandler(GuideActivity.class));
        Router.register("/search", new ActivityClassHandler(SearchActivity.class));
        Router.register("/RECIPE_DETAIL", new ActivityClassHandler(RecipeDetailActivity.class));
        Router.register("/dishList", new ActivityClassHandler(DishListActivity.class));
        // This path and /SIMILAR_GOODS_LIST both open GoodsListActivity.
        Router.register("/GoodList", new ActivityClassHandler(GoodsListActivity.class));
        Router.register("/SIMILAR_GOODS_LIST", new ActivityClassHandler(GoodsListActivity.class));
        Router.register("/promotionDetail", new ActivityClassHandler(PromotionDetailActivity.class));
        Router.register("/discountGoods", new ActivityClassHandler(DiscountGoodsDetailActivity.class));
        Router.register("/GOODS_DETAIL", new ActivityClassHandler(GoodsDetailActivity.class));
        Router.register("/login", new ActivityClassHandler(LoginActivity.class));
        Router.register("/bindWeChat", new ActivityClassHandler(LoginBindWeChatActivity.class));
        Router.register("/setting", new ActivityClassHandler(SettingActivity.class));
        Router.register("/aboutUs", new ActivityClassHandler(AboutUsActivity.class));
        // This path and /addressListSelect both open AddressActivity, just as /addressCreate and
        // /addressUpdate both open AddressCreateActivity.
        Router.register("/addressList", new ActivityClassHandler(AddressActivity.class));
        Router.register("/addressListSelect", new ActivityClassHandler(AddressActivity.class));
        Router.register("/addressCreate", new ActivityClassHandler(AddressCreateActivity.class));
        Router.register("/addressUpdate", new ActivityClassHandler(AddressCreateActivity.class));
        Router.register("/addressMap", new ActivityClassHandler(AddressMapActivity.class));
        Router.register("/addressSelect", new ActivityClassHandler(AddressSelectActivity.class));
        Router.register("/citySelect", new ActivityClassHandler(AddressCitySelectActivity.class));
        Router.register("/addressPOISearch", new ActivityClassHandler(AddressPOISearchActivity.class));
        Router.register("/mapArea", new ActivityClassHandler(AddressMapAreaActivity.class));
        Router.register("/settlement", new ActivityClassHandler(SettlementActivity.class));
        Router.register("/settlementOrderNote", new ActivityClassHandler(SettlementOrderNoteActivity.class));
        Router.register("/settlementChooseCoupon", new ActivityClassHandler(ChooseCouponActivity.class));
        Router.register("/settlementGoodsList", new ActivityClassHandler(SettlementGoodsListActivity.class));
        Router.register("/payResult", new ActivityClassHandler(PayResultActivity.class));
        Router.register("/invite", new ActivityClassHandler(InviteActivity.class));
        Router.register("/startEvaluate", new ActivityClassHandler(StartEvaluateActivity.class));
        Router.register("/mineEvaluate", new ActivityClassHandler(MineEvaluateActivity.class));
        Router.register("/evaluateComplete", new ActivityClassHandler(EvaluateCompleteActivity.class));
        Router.register("/applyForAfterMarket", new ActivityClassHandler(AfterSaleActivity.class));
        Router.register("/afterMarket", new ActivityClassHandler(AfterMarketListActivity.class));
        Router.register("/afterMarketDetail", new ActivityClassHandler(AfterMarketDetailActivity.class));
        Router.register("/afterSalesProgress", new ActivityClassHandler(AfterSalesProgressActivity.class));
        Router.register("/orderLists", new ActivityClassHandler(OrderListsActivity.class));
        Router.register("/orderdetail", new ActivityClassHandler(OrderDetailActivity.class));
        Router.register("/LogisticsInformation", new ActivityClassHandler(LogisticsInformationActivity.class));
        Router.register("/couponList", new ActivityClassHandler(CouponListActivity.class));
        Router.register("/invalidCoupon", new ActivityClassHandler(InvalidCouponListActivity.class));
        // /VENUE opens the same WebViewActivity as the web links below, but here the handler is
        // given the class itself rather than its name.
        Router.register("/VENUE", new ActivityClassHandler(WebViewActivity.class));
        // These keys are the schemes of web links rather than app paths, so http and https links
        // go to WebViewActivity, which the handler receives as a class-name string.
        Router.register("http:", new ClassNameHandler(WebViewActivity.class.getName()));
        Router.register("https:", new ClassNameHandler(WebViewActivity.class.getName()));
        // Customer service and phone paths have dedicated handlers instead of a page class.
        Router.register("/CUSTOMERSERVICE", new ChatUriHandler());
        Router.register("/TEL", new TelUriHandler());
        // The user's own pages need a session: a guest is sent to login and comes back.
        LoginGuard loginGuard = new LoginGuard();
        // A single LoginGuard instance serves every guarded path, including the three evaluation
        // pages guarded one call at a time below.
        for (String path : new String[]{"/invite", "/addressList", "/addressListSelect", "/couponList", "/orderLists", "/afterMarket"}) {
            Router.intercept(path, loginGuard);
        }
        Router.intercept("/startEvaluate", loginGuard);
        Router.intercept("/mineEvaluate", loginGuard);
        Router.intercept("/evaluateComplete", loginGuard);
        // Looked up after RouterRegistry.registerDefaults; the config's debug flag is what
        // NetManagerApi.init receives.
        SdkConfigHolder.Config config = ServiceLocator.get(SdkConfigHolder.class).getConfig();
        ServiceLocator.get(NetManagerApi.class).init(config.getIsDebug(), null);
        // Read after NetManagerApi.init has run; an unset property leaves ApiConfig's base URL as
        // it was.
        String server = System.getProperty(SERVER_SETTING);
        if (server != null) {
            ApiConfig.config.baseUrl(server);
        }
        // Installed only here; Application.onCreate runs once per process, so it is installed
        // once.
        ErrorUtil.install();
        // Analytics is built from one Config holding the Application itself, device info from
        // LocationAppInfo and TrackingEventHandler as the event listener.
        Analytics.init(new Config.Builder().application(this).deviceInfo(new LocationAppInfo())
                .listener(new TrackingEventHandler()).build());
    }
}
