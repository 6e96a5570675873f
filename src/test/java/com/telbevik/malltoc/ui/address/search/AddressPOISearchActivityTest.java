/*
 * Tests the place search opened from the address chooser. A keyword search in the current city
 * lists places as a name line and an address line, and the tapped place is returned to the caller.
 * An in-range place is taken by the chooser, which finishes, and AddressSource then holds it as
 * the current address. A place found after switching cities through the city picker is refused
 * with a toast, and the search stays open. Requests are peeked, so the started screen can still be
 * followed and its reply matched with receiveResult.
 */
package com.telbevik.malltoc.ui.address.search;

import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.follow;
import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.openChooser;
import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.startApp;
import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.tapRow;
import static com.telbevik.malltoc.ShopServerTestSupport.texts;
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
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.address.select.AddressSelectActivity;
import com.telbevik.malltoc.ui.mine.address.AddressActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddressPOISearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    @Before
    public void fresh() throws Exception {
        AddressActivityTest.freshBooks();
    }

    @Test
    public void aPlaceFoundInTheCityBecomesTheDeliveryAddress() throws Exception {
        AddressSelectActivity chooser = openChooser(startApp(AddressActivityTest.OWNER));
        chooser.findViewById(R.id.addressPOISearch).performClick();
        Intent asked = shadowOf(chooser).peekNextStartedActivityForResult().intent;
        AddressPOISearchActivity search = follow(chooser, AddressPOISearchActivity.class);
        assertEquals("北京市", ((TextView) search.findViewById(R.id.city)).getText().toString());
        RecyclerView places = search.findViewById(R.id.rv);

        ((EditText) search.findViewById(R.id.search)).setText("社区");
        ShopServerTestSupport.waitUntil(() -> places.getChildCount() == 2);
        // Each place fills two text views, so two rows give four texts: a name, then its address.
        assertEquals(Arrays.asList("光华路社区菜市场", "北京市朝阳区光华路15号", "建外大街社区服务中心", "北京市朝阳区建国门外大街22号"),
                texts(places));

        tapRow(places, "建外大街社区服务中心");
        ShopServerTestSupport.waitUntil(search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        AddressSource.Address place = result.getParcelableExtra("address");
        // The returned place carries its delivery area as its location value.
        assertEquals("110105", place.getLocation());
        // The chooser only sees the place once this result is handed back to it, matched to the
        // request peeked earlier.
        shadowOf(chooser).receiveResult(asked, Activity.RESULT_OK, result);
        assertTrue(chooser.isFinishing());
        assertEquals("建外大街社区服务中心", ServiceLocator.get(AddressSource.class).getAddress().getAddressHead());
    }

    @Test
    public void aPlaceOutOfRangeInAnotherCityIsNotTaken() throws Exception {
        AddressSelectActivity chooser = openChooser(startApp(AddressActivityTest.OWNER));
        chooser.findViewById(R.id.addressPOISearch).performClick();
        AddressPOISearchActivity search = follow(chooser, AddressPOISearchActivity.class);
        search.findViewById(R.id.clCity).performClick();
        Intent asked = shadowOf(search).peekNextStartedActivityForResult().intent;
        // The city button asks for the city picker by its deep link.
        assertEquals("mall2c:///citySelect", asked.getDataString());
        ((EditText) search.findViewById(R.id.search)).setText("人民");
        // The keyword is typed while the picker is still open. The answer 上海市 then arrives as that
        // request's result.
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("city", "上海市"));
        RecyclerView places = search.findViewById(R.id.rv);
        ShopServerTestSupport.waitUntil(() -> texts(places).contains("人民广场"));
        assertEquals("上海市", ((TextView) search.findViewById(R.id.city)).getText().toString());

        tapRow(places, "人民广场");
        // Out-of-range places are listed but not accepted: tapping one shows a toast, and the
        // search stays open.
        ShopServerTestSupport.waitUntil(() -> ShadowToast.showedToast("当前位置超出配送范围"));
        assertFalse(search.isFinishing());
    }
}
