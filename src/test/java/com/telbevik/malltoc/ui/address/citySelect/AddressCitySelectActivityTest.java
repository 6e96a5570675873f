/*
 * Follows the city picker opened from the address chooser. The picker lists the served cities
 * under a caption row, filters them by the text typed in its header's search field, and returns
 * the tapped city to the chooser as an activity result. The chooser's request is peeked rather
 * than taken, so follow can still open the picker from it and receiveResult can later match the
 * reply to that request.
 */
package com.telbevik.malltoc.ui.address.citySelect;

import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.follow;
import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.openChooser;
import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.startApp;
import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.tapRow;
import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.address.select.AddressSelectActivity;
import com.telbevik.malltoc.ui.mine.address.AddressActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddressCitySelectActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    @Before
    public void fresh() throws Exception {
        AddressActivityTest.freshBooks();
    }

    @Test
    public void aCityFoundByItsNameBecomesTheChoosersCity() throws Exception {
        AddressSelectActivity chooser = openChooser(startApp(AddressActivityTest.OWNER));
        chooser.findViewById(R.id.clCity).performClick();
        Intent asked = shadowOf(chooser).peekNextStartedActivityForResult().intent;
        AddressCitySelectActivity cities = follow(chooser, AddressCitySelectActivity.class);
        RecyclerView list = cities.findViewById(R.id.rv);
        // The four rows are the caption plus three cities, and the header also names 北京市.
        ShopServerTestSupport.waitUntil(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("已开通服务城市", "北京市", "上海市", "广州市"), texts(list));
        assertTrue(texts(cities.findViewById(R.id.header)).contains("北京市"));

        findEdit(cities).setText("上海");
        ShopServerTestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("已开通服务城市", "上海市"), texts(list));
        // Clearing the filter brings back all four rows. Filtering again checks that the search
        // still applies after a reset.
        findEdit(cities).setText("");
        ShopServerTestSupport.waitUntil(() -> list.getChildCount() == 4);
        findEdit(cities).setText("上海");
        ShopServerTestSupport.waitUntil(() -> list.getChildCount() == 2);

        tapRow(list, "上海市");
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals("上海市", result.getStringExtra("city"));
        // The picker's result is handed back to the chooser by hand, and the chooser must then
        // show the city in its own city field.
        shadowOf(chooser).receiveResult(asked, Activity.RESULT_OK, result);
        assertEquals("上海市", ((TextView) chooser.findViewById(R.id.city)).getText().toString());
    }

    /** The header's search field. */
    private static EditText findEdit(Activity activity) {
        // The search field is the second child of the reference02 group, so a change to that
        // group's layout breaks this lookup.
        return (EditText) ((ViewGroup) activity.findViewById(R.id.reference02)).getChildAt(1);
    }
}
