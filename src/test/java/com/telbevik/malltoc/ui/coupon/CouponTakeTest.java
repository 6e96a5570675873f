package com.telbevik.malltoc.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.Coupon;
import com.telbevik.malltoc.CouponListItem;
import com.telbevik.malltoc.ItemAdapter;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.SessionStore2;
import com.telbevik.malltoc.ShopServerTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.CouponHandlers;
import stubserver.ShopServer;

/**
 * Taking a coupon from the coupon rows a goods page lists (CouponListItem, status 1 "take now"),
 * here in a plain list, since the goods detail page that lists them belongs to another part.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTakeTest {
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newUser() throws Exception {
        ShopServerTestSupport.freshState();
        CouponHandlers.newSession();
        ServiceLocator.get(SessionStore2.class).clearSession();
        ShopServerTestSupport.logIn(server, "13800138000");
    }

    private static TextView action(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvAction);
    }

    private static void tap(RecyclerView list, int position, String after) throws Exception {
        action(list, position).performClick();
        ShopServerTestSupport.waitUntil(() -> after.equals(action(list, position).getText().toString()));
    }

    @Test
    public void takingCouponsAddsThemToMyCoupons() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        List<CouponListItem> items = new ArrayList<>();
        items.add(new CouponListItem(new Coupon("10", "满49元可用", "2026.12.31前有效", 1, 71, 0, 10, 1), "ssu1"));
        items.add(new CouponListItem(new Coupon("5", "满29元可用", "2026.12.31前有效", 2, 71, 0, 5, 1), "ssu1"));
        items.add(new CouponListItem(new Coupon("3", "无门槛", "2026.12.31前有效", 3, 72, 0, 3, 1), "ssu1"));
        list.setAdapter(new ItemAdapter(items));
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("立即领券", action(list, 0).getText().toString());

        tap(list, 0, "再次领取");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        tap(list, 0, "去使用");
        tap(list, 1, "去使用");
        tap(list, 2, "已抢光");
        assertEquals("优惠券已抢光", ShadowToast.getTextOfLatestToast());

        CouponListActivity coupons = CouponListActivityTest.start(CouponListActivity.class,
                CouponListActivityTest.route("mall2c:///couponList"));
        assertEquals(3 + 3, CouponListActivityTest.rows(coupons.findViewById(R.id.container)).size());
    }
}
