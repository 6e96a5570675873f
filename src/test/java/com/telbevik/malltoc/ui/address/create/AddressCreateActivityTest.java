/*
 * Adds, edits and deletes the owner's addresses through the address form, then checks the address
 * list. Each test opens the list and waits for its three starting rows. fillAndSave starts the
 * form from the intent the tapped view sent, fills the name, phone and detail fields, answers the
 * map request with a picked place and taps save. The list activity stays alive while the form is
 * open, so its rows must update after the form closes.
 */
package com.telbevik.malltoc.ui.address.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.mine.address.AddressActivity;
import com.telbevik.malltoc.ui.mine.address.AddressActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressCreateActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    @Before
    public void fresh() throws Exception {
        AddressActivityTest.freshBooks();
    }

    /** The seeded user's address list. */
    private static RecyclerView list() throws Exception {
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class,
                AddressActivityTest.open(AddressActivityTest.OWNER, "mall2c:///addressList")).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_address);
        // The owner's address book starts with three addresses, and every test counts from there.
        ShopServerTestSupport.waitUntil(() -> rows.getChildCount() == 3);
        return rows;
    }

    /** Opens the form the way the view does (its click sends the intent), fills it and saves. */
    private static Activity fillAndSave(Activity from, android.view.View clicked, String name, String phone) throws Exception {
        clicked.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(AddressCreateActivity.class, intent).setup().get();
        // Fields are found by their position in the form's first child: 0 is the name, 1 the
        // phone, 3 the address line that opens the map, and 4 the detail line.
        android.view.ViewGroup fields = (android.view.ViewGroup) ((android.view.ViewGroup) form.findViewById(R.id.flContainer)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(phone);
        ((EditText) fields.getChildAt(4)).setText("5号楼");
        // The point picked on the map comes back as the map screen's result.
        Intent picked = new Intent().putExtra("address", new AddressSource.Address("北京市朝阳区东三环中路1号", "", 39.915, 116.46, null, null));
        // Tapping the address line starts the map screen. That request is then taken and answered
        // with the picked point, as the map would answer on success.
        fields.getChildAt(3).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, picked);
        form.findViewById(R.id.save).performClick();
        return form;
    }

    @Test
    public void aNewAddressIsAddedToTheList() throws Exception {
        RecyclerView rows = list();
        Activity form = fillAndSave((Activity) rows.getContext(), ((Activity) rows.getContext()).findViewById(R.id.tv_address_add), "王芳", "13700003333");
        ShopServerTestSupport.waitUntil(form::isFinishing);
        ShopServerTestSupport.waitUntil(() -> AddressActivityTest.rows(rows).contains("王芳 | 13700003333"));
        // The adapter's item count includes rows not laid out on screen, so the fourth address
        // counts even if it is below the visible area.
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void aWrongPhoneNumberIsRefusedWithAToast() throws Exception {
        RecyclerView rows = list();
        // A seven-digit phone number is refused: the form toasts, stays open, and the list keeps
        // its three rows.
        Activity form = fillAndSave((Activity) rows.getContext(), ((Activity) rows.getContext()).findViewById(R.id.tv_address_add), "王芳", "1370000");
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("请输入正确的手机号码"));
        assertFalse(form.isFinishing());
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void anAddressIsEditedFromItsRow() throws Exception {
        RecyclerView rows = list();
        Activity form = fillAndSave((Activity) rows.getContext(), rows.getChildAt(0).findViewById(R.id.tv_edit), "张伟伟", "13800001112");
        ShopServerTestSupport.waitUntil(form::isFinishing);
        ShopServerTestSupport.waitUntil(() -> AddressActivityTest.rows(rows).contains("张伟伟 | 13800001112"));
        // Editing replaces the first row's entry rather than adding one, so the count stays at
        // three.
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void anAddressIsDeletedAfterTheConfirmation() throws Exception {
        RecyclerView rows = list();
        rows.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        Activity form = Robolectric.buildActivity(AddressCreateActivity.class,
                shadowOf((Activity) rows.getContext()).getNextStartedActivity()).setup().get();
        // The title shows that a form opened from a row is the edit form.
        assertEquals("编辑收货地址", ((TextView) form.findViewById(R.id.title)).getText().toString());
        form.findViewById(R.id.delete).performClick();
        java.util.ArrayList<android.view.View> ok = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", android.view.View.FIND_VIEWS_WITH_TEXT);
        // More than one view may carry the text 确定, and the last one found is the one clicked.
        ok.get(ok.size() - 1).performClick();
        ShopServerTestSupport.waitUntil(form::isFinishing);
        ShopServerTestSupport.waitUntil(() -> rows.getChildCount() == 2);
        // The second starting address is gone, and the other two keep their order.
        assertEquals("[张伟 | 13800001111, 陈静 | 13600004444]", AddressActivityTest.rows(rows).toString());
    }
}
