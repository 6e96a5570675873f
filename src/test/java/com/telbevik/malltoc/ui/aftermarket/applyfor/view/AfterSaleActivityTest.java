/*
 * Robolectric tests for the after-sale application screen. The screen is opened either through its
 * route or from an order detail page's "申请售后" button, and runs against the stub shop server. The
 * helpers open the screen and wait for the goods name, pick a refund reason through its dialog,
 * and answer the gallery picker with a resource image copied to a temp file. The tests check that
 * a full application is submitted, shown in the refund list and in its detail page. They also
 * check the refusals for a missing reason and a missing photo, the cap on the count, and that the
 * camera opens only once its permission is granted.
 */
package com.telbevik.malltoc.ui.aftermarket.applyfor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.LogisticsParam;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.UserSession;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.aftermarket.AfterSaleTestSupport;
import com.telbevik.malltoc.ui.aftermarket.detail.AfterMarketDetailActivity;
import com.telbevik.malltoc.ui.aftermarket.list.AfterMarketListActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AfterSaleActivityTest {
    /**
     * Kept so each test can sign in with its own phone number.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServerTestSupport.startServer();
    }

    @Before
    public void newProcess() throws Exception {
        // Resets state and signs out before every test, so each test signs in for itself.
        ShopServerTestSupport.freshState();
        ServiceLocator.get(UserSession.class).clearSession();
    }

    /** The application screen for an order item, opened as the order detail's after-sale button does. */
    private static AfterSaleActivity openApply(String orderId, String orderItemId) throws Exception {
        // The route takes the order and the specific order item. AfterSaleTestSupport returns the
        // intent it produced, and the activity is built from it.
        Intent intent = AfterSaleTestSupport.open("mall2c:///applyForAfterMarket",
                request -> request.param("orderId", orderId).param("orderItemId", orderItemId));
        AfterSaleActivity activity = Robolectric.buildActivity(AfterSaleActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_goods_name);
        // The goods name filling in shows that the item reply has arrived, so the other fields can
        // be checked.
        ShopServerTestSupport.waitUntil(() -> name.getText().length() > 0);
        return activity;
    }

    /** The application screen opened by the first 申请售后 button (the first goods line) of the order's detail page. */
    private static AfterSaleActivity applyFromDetail(String orderId) throws Exception {
        // Captures the order detail intent that the router starts for a LogisticsParam built from
        // the order id.
        Intent detail = OrderListsActivityTest.started(() -> Router.build(RuntimeEnvironment.getApplication(), "mall2c:///orderdetail")
                .withParam("orderdetail", new LogisticsParam(orderId)).navigate());
        OrderDetailActivity page = OrderDetailActivityTest.openDetail(detail).get();
        // The click helper acts on the first "申请售后" it finds in the content, which is the first
        // goods line; the intent it starts opens the screen.
        Intent intent = OrderListsActivityTest.started(() -> OrderListsActivityTest.click(page.findViewById(R.id.ll_orderDetail_content), "申请售后"));
        AfterSaleActivity activity = Robolectric.buildActivity(AfterSaleActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_goods_name);
        ShopServerTestSupport.waitUntil(() -> name.getText().length() > 0);
        return activity;
    }

    private static void pickReason(AfterSaleActivity activity, int position) {
        activity.findViewById(R.id.tv_after_sale_reason).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.lv_reasons);
        // A null view is accepted by performItemClick. This only selects the row at position,
        // using the position as its id too; the OK button below applies it.
        reasons.performItemClick(null, position, position);
        dialog.findViewById(R.id.btn_select_reason_ok).performClick();
    }

    /** Picks a photo from the gallery, as the picker would answer, and waits for its thumbnail. */
    private static void addPhoto(AfterSaleActivity activity, String image) throws Exception {
        LinearLayout pics = activity.findViewById(R.id.pic_container);
        // The count is taken before picking so the wait can check for exactly one new thumbnail,
        // whatever is already in the container.
        int before = pics.getChildCount();
        activity.findViewById(R.id.rl_upload_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_photo).performClick();
        // The picker is started for a result. Its intent is kept so the result can be delivered to
        // that same request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Also takes the same start out of the plain started-activity queue, so that after
        // submitting, getNextStartedActivity reads the detail page rather than this picker.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A resource image from the stub server's static folder is copied to a temp file to act as
        // the gallery's chosen photo.
        File file = File.createTempFile("photo", ".png");
        try (InputStream in = ShopServer.class.getResourceAsStream("static/" + image)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Answers the picker with RESULT_OK and the file Uri as data, as the gallery would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShopServerTestSupport.waitUntil(() -> pics.getChildCount() == before + 1);
    }

    @Test
    public void anApplicationFromTheOrderDetailWithReasonDescriptionAndPhotosIsCreatedAndListed() throws Exception {
        ShopServerTestSupport.logIn(server, "13700000102");
        // Goes through the order detail page, so the intent carries whatever that button passes
        // rather than parameters set here.
        AfterSaleActivity activity = applyFromDetail("400102");
        assertEquals("鲜牛奶", ((TextView) activity.findViewById(R.id.tv_goods_name)).getText().toString());
        // This line's business type is shown as "仅退款", and the test does not change it.
        assertEquals("仅退款", ((TextView) activity.findViewById(R.id.tv_business_type)).getText().toString());
        // Position 1 in the reason list is the reason checked on the next line.
        pickReason(activity, 1);
        assertEquals("商品与描述不符", ((TextView) activity.findViewById(R.id.tv_after_sale_reason)).getText().toString());
        // One tap raises the count; the detail page later shows "申请数量 2份" and the amount below
        // matches that count.
        activity.findViewById(R.id.tv_count_add).performClick();
        assertEquals("¥19.80", ((TextView) activity.findViewById(R.id.tv_return_amount)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_remark)).setText("盒子压坏了");
        addPhoto(activity, "goods_milk.png");
        addPhoto(activity, "goods_eggs.png");

        activity.findViewById(R.id.btn_upload).performClick();
        // A successful submission closes the screen.
        ShopServerTestSupport.waitUntil(activity::isFinishing);
        // Then it starts the detail page for the new application, with its returnId as an extra.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AfterMarketDetailActivity.class.getName(), detail.getComponent().getClassName());
        String returnId = detail.getStringExtra("returnId");

        Intent list = AfterSaleTestSupport.open("mall2c:///afterMarket", request -> request.param("tabId", "refund"));
        AfterMarketListActivity listActivity = Robolectric.buildActivity(AfterMarketListActivity.class, list).setup().get();
        RecyclerView rows = listActivity.findViewById(R.id.recyclerView);
        // freshState ran before this test, so the refund tab holds exactly the one application
        // just made.
        ShopServerTestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertEquals("鲜牛奶", ((TextView) row.itemView.findViewById(R.id.goods_name)).getText().toString());
        // A newly submitted application is listed as "审核中".
        assertEquals("审核中", ((TextView) row.itemView.findViewById(R.id.status)).getText().toString());
        row.itemView.findViewById(R.id.find_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(listActivity).getNextStartedActivity();
        // The list's detail button must open the same returnId that the submission produced.
        assertEquals(returnId, opened.getStringExtra("returnId"));

        AfterMarketDetailActivity detailActivity = Robolectric.buildActivity(AfterMarketDetailActivity.class, opened).setup().get();
        RecyclerView detailRows = detailActivity.findViewById(R.id.recyclerView);
        // The detail page has 5 rows.
        ShopServerTestSupport.waitUntil(() -> detailRows.getAdapter().getItemCount() == 5);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // A RecyclerView binds only the rows in view, so each one is scrolled to and the
            // looper idled before its text is read.
            detailRows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            shown.append(shadowOf(detailRows.findViewHolderForAdapterPosition(i).itemView).innerText()).append(' ');
        }
        String page = shown.toString();
        // The remark, amount, reason and count entered above must all reach the detail page.
        assertTrue(page, page.contains("盒子压坏了") && page.contains("¥19.80") && page.contains("商品与描述不符")
                && page.contains("申请数量 2份"));
    }

    @Test
    public void aMissingReasonIsRefusedBeforeAnythingIsSent() throws Exception {
        ShopServerTestSupport.logIn(server, "13700000103");
        AfterSaleActivity activity = openApply("400103", "400103-1001");
        // A photo is added first, so the missing reason is the only thing left to refuse.
        addPhoto(activity, "goods_apple.png");

        activity.findViewById(R.id.btn_upload).performClick();
        // Idles so the toast posted by the click is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择退款原因~", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        // Nothing is started after the refusal, so no detail page follows.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aReasonMustBeConfirmedAPhotoAddedAndTheCountStaysWithinWhatMayBeReturned() throws Exception {
        ShopServerTestSupport.logIn(server, "13700000103");
        // This item lets the count reach only 1, as the next lines show.
        AfterSaleActivity activity = openApply("400103", "400103-1004");
        TextView count = activity.findViewById(R.id.tv_count);
        // The add tap leaves the count at 1, and the amount shown for that count is ¥8.00.
        activity.findViewById(R.id.tv_count_add).performClick();
        assertEquals("1", count.getText().toString());
        assertEquals("¥8.00", ((TextView) activity.findViewById(R.id.tv_return_amount)).getText().toString());

        activity.findViewById(R.id.tv_after_sale_reason).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK with no reason chosen shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.btn_select_reason_ok).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The dialog is closed by its close control before pickReason opens it again.
        dialog.findViewById(R.id.tv_close_dialog).performClick();

        pickReason(activity, 0);
        activity.findViewById(R.id.btn_upload).performClick();
        // With a reason but no photo, submitting asks for at least one picture and the screen
        // stays open.
        assertEquals("请至少上传1张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theCameraIsOpenedOnceItsUseIsAllowedAndItsPhotoIsUploaded() throws Exception {
        ShopServerTestSupport.logIn(server, "13700000103");
        AfterSaleActivity activity = openApply("400103", "400103-1001");
        LinearLayout pics = activity.findViewById(R.id.pic_container);
        activity.findViewById(R.id.rl_upload_pic).performClick();
        // Without the camera permission, taking a photo only asks for CAMERA.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Something was started for a result, and it is not the capture intent.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Granting the permission in the shadow application lets the second try reach the camera.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.rl_upload_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes where the address points: the file of that name in the external cache.
        assertEquals("com.telbevik.malltoc.provider", output.getAuthority());
        try (InputStream in = ShopServer.class.getResourceAsStream("static/goods_bread.png")) {
            // The image is written into the external cache under the Uri's last path segment,
            // where the app reads the photo back.
            Files.copy(in, new File(activity.getExternalCacheDir(), output.getLastPathSegment()).toPath());
        }
        // The result data is null because the photo arrives through EXTRA_OUTPUT and not through
        // the reply.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Two children after this one photo means the container already held one child before it.
        ShopServerTestSupport.waitUntil(() -> pics.getChildCount() == 2);
    }
}
