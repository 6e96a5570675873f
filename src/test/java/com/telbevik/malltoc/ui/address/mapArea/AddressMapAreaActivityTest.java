/*
 * Starts the app at a fixed location outside the delivery range. It then follows the route from
 * the main screen's warning dialog, through the address chooser, to the delivery-area map. The
 * location comes from system properties that are set before MainActivity is built and cleared
 * after each test. dialogButton finds a view by its text in whichever shown dialog is still open.
 * The map's areas are read from its view model, and the drawn shapes from the map object's private
 * overlay list.
 */
package com.telbevik.malltoc.ui.address.mapArea;

import static com.telbevik.malltoc.ui.address.select.AddressSelectActivityTest.follow;
import static com.telbevik.malltoc.ShopServerTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.telbevik.malltoc.MapGisViewModel;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.address.select.AddressSelectActivity;
import com.telbevik.malltoc.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AddressMapAreaActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    @Before
    public void fresh() throws Exception {
        ShopServerTestSupport.freshState();
    }

    @After
    public void defaultLocation() {
        System.clearProperty("malltoc.location.latitude");
        System.clearProperty("malltoc.location.longitude");
    }

    /** A view of the shown dialog with this text. */
    private static View dialogButton(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                List<View> found = new java.util.ArrayList<>();
                // The cast holds because found is created as an ArrayList, which findViewsWithText
                // requires.
                dialog.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) {
                    return found.get(0);
                }
            }
        }
        // Returning null lets waitUntil keep polling until the dialog appears.
        return null;
    }

    @Test
    public void aLocationOutOfRangeIsMarkedAndItsNearbyAreasAreShown() throws Exception {
        // south-west Beijing, between the 朝阳 and 海淀 areas
        System.setProperty("malltoc.location.latitude", "39.86");
        System.setProperty("malltoc.location.longitude", "116.30");
        // The properties are set before MainActivity is built, so the location is already in place
        // when it starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopServerTestSupport.waitUntil(() -> dialogButton("修改位置") != null);
        dialogButton("修改位置").performClick();
        AddressSelectActivity chooser = follow(main, AddressSelectActivity.class);
        RecyclerView list = chooser.findViewById(R.id.rv);
        ShopServerTestSupport.waitUntil(() -> texts(list).contains("当前位置不在配送范围内"));
        assertEquals("当前位置不在配送范围内", texts(list).get(0));

        chooser.findViewById(R.id.action).performClick();
        AddressMapAreaActivity map = follow(chooser, AddressMapAreaActivity.class);
        // 300 ms of looper time lets delayed work on the new screen run before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // ViewModelProviders.of(map) returns the view model scoped to that activity, so this is
        // the same instance the map screen fills.
        MapGisViewModel areas = ViewModelProviders.of(map).get(MapGisViewModel.class);
        ShopServerTestSupport.waitUntil(() -> areas.getAreas().getValue() != null);
        assertEquals(2, areas.getAreas().getValue().size());
        // BaiduMap keeps its drawn overlays in a private field, which is read here by reflection.
        // The two overlays match the two areas.
        java.lang.reflect.Field drawn = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("overlays");
        drawn.setAccessible(true);
        assertEquals(2, ((List<?>) drawn.get(((MapView) map.findViewById(R.id.mapView)).getMap())).size());
    }
}
