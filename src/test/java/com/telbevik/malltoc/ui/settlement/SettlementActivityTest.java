package com.telbevik.malltoc.ui.settlement;

import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.follow;
import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telbevik.malltoc.AddCartHelper;
import com.telbevik.malltoc.AddressApiService;
import com.telbevik.malltoc.AddressInfo;
import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.NetManagerApi;
import com.telbevik.malltoc.PayResultExtra;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.address.create.AddressCreateActivity;
import com.telbevik.malltoc.ui.address.map.AddressMapActivity;
import com.telbevik.malltoc.ui.address.search.AddressPOISearchActivity;
import com.telbevik.malltoc.ui.main.MainActivity;
import com.telbevik.malltoc.ui.mine.address.AddressActivity;
import com.telbevik.malltoc.ui.mine.address.AddressActivityTest;
import com.telbevik.malltoc.ui.order.OrderListsActivity;
import com.telbevik.malltoc.ui.order.OrderListsActivityTest;
import com.telbevik.malltoc.ui.orderdetail.OrderDetailActivity;
import com.telbevik.malltoc.ui.orderdetail.OrderDetailActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.CheckoutHandlers;
import stubserver.ShopServer;

/**
 * The checkout of a new user's own cart: signed in with a fresh phone, an address in each delivery
 * area (王小明 in 朝阳, the default, and 李小红 in 海淀), goods put in the cart and coupons taken on
 * the cart tab as the user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettlementActivityTest {
    /** Apples, eggs ×2 and milk: ¥49.70, within the ¥10 (满49) and the ¥5 (满29, eggs and milk) coupons. */
    public static final String[] CART = {"1001", "1003", "1003", "1002"};
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newProcess() throws Exception {
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
    }

    /**
     * Signs a new user in (the phone must be one no other test uses), adds the two addresses through
     * the app's address service and puts the goods in the cart through the app's add-to-cart, one
     * at a time.
     */
    public static void newShopper(String phone, String... goods) throws Exception {
        ShopServerTestSupport.logIn(ShopServerTestSupport.startServer(), phone);
        AddressApiService book = ServiceLocator.get(NetManagerApi.class).getService(AddressApiService.class);
        book.addAddress(new AddressInfo(null, "王小明", "13800000011", "北京市朝阳区建国路88号", "3号楼201",
                39.91, 116.46, "家", null, 1)).blockingFirst();
        book.addAddress(new AddressInfo(null, "李小红", "13800000012", "北京市海淀区中关村大街27号", "5层",
                39.97, 116.31, "公司", null, 2)).blockingFirst();
        addToCart(goods);
    }

    /** Puts the goods in the signed-in user's cart through the app's add-to-cart, one at a time. */
    static void addToCart(String... goods) throws Exception {
        for (String id : goods) {
            ShadowToast.reset();
            AddCartHelper.getInstance().addToCart(RuntimeEnvironment.getApplication(), id, "");
            ShopServerTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        }
    }

    /** Takes coupons in the cart tab's coupon dialog (row 0 the ¥10 coupon, row 1 the ¥5 one). */
    public static void takeCartCoupons(int... rows) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ShopServerTestSupport.waitUntil(() -> tabs.getVisibility() == View.VISIBLE);
        tabs.getTabAt(2).select();
        ShopServerTestSupport.waitUntil(() -> cartTab(main) != null && cartTab(main).getView() != null);
        View cart = cartTab(main).getView();
        for (int row : rows) {
            Dialog before = ShadowDialog.getLatestDialog();
            cart.findViewById(R.id.cart_coupon_tv).performClick();
            ShopServerTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ShadowToast.reset();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
            ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("领取成功"));
        }
        controller.pause().stop().destroy();
    }

    private static Fragment cartTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("/CART");
    }

    private static AddressSource.Address address(String receiveId, String location) {
        return new AddressSource.Address("北京市", "", 39.9, 116.4, receiveId, location);
    }

    /** Opened as the cart's settle button opens it, with the delivery location in the given area. */
    public static SettlementActivity open(String location) throws Exception {
        ((AddressSource) ServiceLocator.get(AddressSource.class)).setAddress(address("", location));
        SettlementActivity activity = Robolectric.buildActivity(SettlementActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mall2c:///settlement"))).setup().get();
        ShopServerTestSupport.waitUntil(() -> text(activity, R.id.real_pay).startsWith("¥"));
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Goods amount, coupon, freight and the amount to pay. */
    static List<String> amounts(SettlementActivity activity) {
        return List.of(text(activity, R.id.total_amount), text(activity, R.id.coupon_fee),
                text(activity, R.id.delivery_fee), text(activity, R.id.real_pay));
    }

    /** Taps a row and answers the screen it opened with the given result data. */
    static Intent tapAndAnswer(SettlementActivity activity, int id, Intent result) {
        activity.findViewById(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (result != null) {
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        }
        return started;
    }

    /** Opens the address book from the address row, taps the address shown as row and hands it back. */
    private static void chooseAddress(SettlementActivity activity, String row) throws Exception {
        chooseAddress(activity, row, null, null);
    }

    /** As above; with a keyword, the row's address is first saved there at the place it finds (saveFoundPlace). */
    private static void chooseAddress(SettlementActivity activity, String row, String keyword, String place) throws Exception {
        Intent started = tapAndAnswer(activity, R.id.address_container, null);
        assertEquals("mall2c:///addressListSelect", started.getDataString());
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class, started).setup().get();
        if (keyword != null) {
            saveFoundPlace(book, keyword, place);
        }
        RecyclerView list = book.findViewById(R.id.rv_address);
        ShopServerTestSupport.waitUntil(() -> AddressActivityTest.rows(list).contains(row));
        list.getChildAt(AddressActivityTest.rows(list).indexOf(row)).performClick();
        shadowOf(activity).receiveResult(started, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
    }

    /**
     * From the address book: 新增, then the form's address line opens the map, the map's search finds
     * the keyword and the place is taken; the form is saved as 周海's address.
     */
    private static void saveFoundPlace(AddressActivity book, String keyword, String place) throws Exception {
        book.findViewById(R.id.tv_address_add).performClick();
        AddressCreateActivity form = follow(book, AddressCreateActivity.class);
        ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(R.id.flContainer)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("周海");
        ((EditText) fields.getChildAt(1)).setText("13800000014");
        ((EditText) fields.getChildAt(4)).setText("2层");
        fields.getChildAt(3).performClick();
        Intent toMap = shadowOf(form).peekNextStartedActivityForResult().intent;
        AddressMapActivity map = follow(form, AddressMapActivity.class);
        // The search runs in the city of the map's location fix, which comes with the places around.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        ShopServerTestSupport.waitUntil(() -> ((RecyclerView) map.findViewById(R.id.rv)).getChildCount() > 0);
        map.findViewById(R.id.search).performClick();
        Intent toSearch = shadowOf(map).peekNextStartedActivityForResult().intent;
        AddressPOISearchActivity search = follow(map, AddressPOISearchActivity.class);
        ((EditText) search.findViewById(R.id.search)).setText(keyword);
        RecyclerView places = search.findViewById(R.id.rv);
        ShopServerTestSupport.waitUntil(() -> texts(places).contains(place));
        tapRow(places, place);
        ShopServerTestSupport.waitUntil(search::isFinishing);
        shadowOf(map).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(form).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        form.findViewById(R.id.save).performClick();
        ShopServerTestSupport.waitUntil(form::isFinishing);
    }

    /** The goods page the goods row opens. */
    private static List<String> goodsShown(SettlementActivity activity) {
        Intent started = tapAndAnswer(activity, R.id.goods_info_container, null);
        SettlementGoodsListActivity goods = Robolectric.buildActivity(SettlementGoodsListActivity.class, new Intent(started)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return texts(goods.getWindow().getDecorView());
    }

    /** Submits the checkout; it closes and opens the payment of the new order with the recommended channel (WeChat). */
    public static String submit(SettlementActivity activity) throws Exception {
        activity.findViewById(R.id.submit_order).performClick();
        ShopServerTestSupport.waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("mall2c:///payResult", next.getDataString());
        PayResultExtra extra = next.getParcelableExtra("PayResultExtra");
        assertEquals(3, extra.getPayStatus());
        assertEquals(1, extra.getPayChannel());
        return extra.getOrderId();
    }

    @Test
    public void checkoutOfTheUsersCartFollowsTheChosenCouponAndAddress() throws Exception {
        newShopper("13655500101", CART);
        takeCartCoupons(0, 1);
        SettlementActivity activity = open("110105");
        assertEquals("王小明 13800000011", text(activity, R.id.user_contact));
        assertEquals("共3件", text(activity, R.id.goods_info_num));
        List<String> goods = goodsShown(activity);
        assertTrue(goods.toString(), goods.containsAll(List.of("红富士苹果", "¥12.80", "x 1", "土鸡蛋", "¥13.50", "x 2", "鲜牛奶", "¥9.90")));
        assertEquals(List.of("¥49.70", "-¥10.00", "¥5.00", "¥44.70"), amounts(activity));

        ChooseCouponActivityTest.choose(activity, R.id.bottom_button, 2);
        ShopServerTestSupport.waitUntil(() -> text(activity, R.id.coupon_fee).equals("-¥5.00"));
        assertEquals("¥49.70", text(activity, R.id.real_pay));

        chooseAddress(activity, "李小红 | 13800000012");
        ShopServerTestSupport.waitUntil(() -> text(activity, R.id.user_contact).equals("李小红 13800000012"));
        assertEquals(List.of("¥49.70", "-¥5.00", "¥8.00", "¥52.70"), amounts(activity));
    }

    /** Eight bananas under 满2件9折 (¥52.00, −¥5.20) and potatoes (¥3.90): the checkout and the order count them as the cart does. */
    @Test
    public void checkoutAndOrderTakeThePromotionsOfTheCart() throws Exception {
        newShopper("13655500105", "1006", "1006", "1006", "1006", "1006", "1006", "1006", "1006", "1009");
        takeCartCoupons(0);
        SettlementActivity activity = open("110105");
        // The ¥10 coupon (满49, bananas) is measured on ¥46.80, the bananas after their discount.
        assertEquals(List.of("¥50.70", "无可用优惠券", "¥5.00", "¥55.70"), amounts(activity));
        submit(activity);
        List<List<String>> rows = OrderListsActivityTest.rows(OrderListsActivityTest.list(OrderListsActivityTest.open("unpaid"), "unpaid"));
        assertTrue(rows.toString(), rows.get(0).contains("¥55.70"));
    }

    /** Two addresses in 朝阳 and one in 海淀: the one picked in the default's area is shown and ordered to. */
    @Test
    public void anAddressPickedInTheDefaultsAreaIsUsed() throws Exception {
        newShopper("13655500106", "1001");
        ServiceLocator.get(NetManagerApi.class).getService(AddressApiService.class).addAddress(new AddressInfo(null, "赵小刚",
                "13800000013", "北京市朝阳区光华路9号", "A座12层", 39.92, 116.45, "", null, 2)).blockingFirst();
        SettlementActivity activity = open("110105");
        assertEquals("王小明 13800000011", text(activity, R.id.user_contact));
        chooseAddress(activity, "赵小刚 | 13800000013");
        ShopServerTestSupport.waitUntil(() -> text(activity, R.id.user_contact).equals("赵小刚 13800000013"));
        assertEquals("¥5.00", text(activity, R.id.delivery_fee));
        submit(activity);
        RecyclerView list = OrderListsActivityTest.list(OrderListsActivityTest.open("unpaid"), "unpaid");
        OrderDetailActivity detail = OrderDetailActivityTest.openDetail(OrderListsActivityTest.started(list.getChildAt(0)::performClick)).get();
        assertTrue(texts(detail.findViewById(R.id.ll_orderDetail_content)).contains("赵小刚 13800000013 北京市朝阳区光华路9号 A座12层"));
    }

    /** 周海 saves a place found by searching 中关村 (in 海淀); picked at checkout, it brings 海淀's freight. */
    @Test
    public void anAddressSavedAtAPlaceFoundInTheOtherAreaIsPicked() throws Exception {
        newShopper("13655500107", "1001");
        SettlementActivity activity = open("110105");
        chooseAddress(activity, "周海 | 13800000014", "中关村", "中关村大街27号");
        ShopServerTestSupport.waitUntil(() -> text(activity, R.id.user_contact).equals("周海 13800000014"));
        assertEquals("¥8.00", text(activity, R.id.delivery_fee));
    }

    /** A paid order earns coupons for fruit, dairy and eggs: cola and crisps take none, an apple added takes the ¥3 one. */
    @Test
    public void earnedCouponsApplyOnlyToTheGoodsTheyCover() throws Exception {
        newShopper("13655500108", "1039", "1040");
        CheckoutHandlers.markPaid(submit(open("110105")));
        addToCart("1039", "1040");
        assertEquals("无可用优惠券", text(open("110105"), R.id.coupon_fee));
        addToCart("1001");
        assertEquals("-¥3.00", text(open("110105"), R.id.coupon_fee));
    }

    /** Opens the note page from checkout, lets the edit run on it, confirms and hands the result back. */
    private static void writeNote(SettlementActivity activity, java.util.function.Consumer<SettlementOrderNoteActivity> edit) {
        Intent started = tapAndAnswer(activity, R.id.order_note_container, null);
        SettlementOrderNoteActivity note = Robolectric.buildActivity(SettlementOrderNoteActivity.class, new Intent(started)).setup().get();
        edit.accept(note);
        note.findViewById(R.id.right_word).performClick();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(note).getResultIntent());
    }

    @Test
    public void orderNoteTakesTagsAndTypedTextAndEmptyRestoresHint() throws Exception {
        newShopper("13655500102", "1001");
        SettlementActivity activity = open("110105");
        writeNote(activity, note -> ((ViewGroup) note.findViewById(R.id.recommend_tips)).getChildAt(0).performClick());
        assertEquals("不要辣 ", text(activity, R.id.order_note_desc));
        writeNote(activity, note -> ((EditText) note.findViewById(R.id.et_note)).append("请按门铃"));
        assertEquals("不要辣 请按门铃", text(activity, R.id.order_note_desc));
        writeNote(activity, note -> ((EditText) note.findViewById(R.id.et_note)).setText(""));
        assertEquals("口味、偏好等要求", text(activity, R.id.order_note_desc));
    }

    @Test
    public void submittingWithANoteMakesTheOrderTheListAndDetailShow() throws Exception {
        newShopper("13655500103", CART);
        takeCartCoupons(0);
        SettlementActivity activity = open("110105");
        writeNote(activity, note -> ((EditText) note.findViewById(R.id.et_note)).setText("请按门铃"));
        submit(activity);

        OrderListsActivity orders = OrderListsActivityTest.open("unpaid");
        RecyclerView list = OrderListsActivityTest.list(orders, "unpaid");
        List<List<String>> rows = OrderListsActivityTest.rows(list);
        assertEquals(1, rows.size());
        assertTrue(rows.toString(), rows.get(0).containsAll(List.of("待支付", "共4件商品", "¥44.70")));
        Intent opened = OrderListsActivityTest.started(list.getChildAt(0)::performClick);
        OrderDetailActivity detail = OrderDetailActivityTest.openDetail(opened).get();
        List<String> shown = texts(detail.findViewById(R.id.ll_orderDetail_content));
        assertTrue(shown.toString(), shown.containsAll(List.of("红富士苹果", "x 1", "土鸡蛋", "x 2", "鲜牛奶", "-¥10.00", "¥5.00",
                "¥44.70", "王小明 13800000011 北京市朝阳区建国路88号 3号楼201", "请按门铃")));
    }

    @Test
    public void submitWithoutAddressIsRefused() throws Exception {
        newShopper("13655500104", "1001");
        SettlementActivity activity = open("999999");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.address_container_no).getVisibility());
        activity.findViewById(R.id.submit_order).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
