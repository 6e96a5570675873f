/*
 * Opens the map picker from a blank address form and checks that tapping a listed place finishes
 * the map with that place as its result. The @After step clears the location system properties, so
 * a test that changed them does not move the location that later tests see.
 */
package com.telbevik.malltoc.ui.address.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbevik.malltoc.AddressSource;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ShopServerTestSupport;
import com.telbevik.malltoc.ui.address.create.AddressCreateActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressMapActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    @After
    public void defaultLocation() {
        System.clearProperty("malltoc.location.latitude");
        System.clearProperty("malltoc.location.longitude");
        System.clearProperty("malltoc.location.city");
    }

    /** The address form opens the map when its address line is tapped; the map lists the places around. */
    private static RecyclerView openMapFromTheForm() throws Exception {
        Activity form = Robolectric.buildActivity(AddressCreateActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) form.findViewById(R.id.flContainer)).getChildAt(0)).getChildAt(3).performClick();
        // The click's work runs on the main looper before the started map intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(form).getNextStartedActivity();
        Activity map = Robolectric.buildActivity(AddressMapActivity.class, intent).setup().get();
        RecyclerView places = map.findViewById(R.id.rv);
        // Advancing the looper's clock by 300 ms lets delayed main-thread work run. Real time does
        // not move that clock under Robolectric.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        ShopServerTestSupport.waitUntil(() -> places.getChildCount() >= 1);
        return places;
    }

    @Test
    public void aPlacePickedOnTheMapComesBackWithItsDeliveryArea() throws Exception {
        RecyclerView places = openMapFromTheForm();
        Activity map = (Activity) places.getContext();
        // The second row's name is read before the tap so it can be compared with the returned
        // address.
        String name = ((TextView) places.getChildAt(1).findViewById(R.id.address)).getText().toString();
        places.getChildAt(1).performClick();

        ShopServerTestSupport.waitUntil(map::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        AddressSource.Address picked = shadowOf(map).getResultIntent().getParcelableExtra("address");
        assertEquals(name, picked.getAddressHead());
        // Besides its name, the place comes back with a delivery area filled in, checked here as
        // its location value.
        assertEquals("110105", picked.getLocation());
    }
}
