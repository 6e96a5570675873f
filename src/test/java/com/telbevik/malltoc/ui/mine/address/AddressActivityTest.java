package com.telbevik.malltoc.ui.mine.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telbevik.malltoc.GoodsFragment;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.Router;
import com.telbevik.malltoc.SessionStore2;
import com.telbevik.malltoc.ServiceLocator;
import com.telbevik.malltoc.ShopServerTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServerTestSupport.startServer();
    }

    /** Signs in as a user of its own (the server keeps an address book per user) and opens the path. */
    public static Intent open(String user, String path) {
        ((GoodsFragment) ServiceLocator.getService(SessionStore2.class)).setTickets(user);
        Application app = RuntimeEnvironment.getApplication();
        Router.open(app, path);
        return shadowOf(app).getNextStartedActivity();
    }

    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name_tel)).getText().toString());
        }
        return rows;
    }

    @Test
    public void theAddressListShowsTheUsersAddresses() throws Exception {
        Intent intent = open("list-user", "mall2c:///addressList");
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_address);

        ShopServerTestSupport.waitUntil(() -> list.getChildCount() == 2);
        assertEquals("[张伟 | 13800001111, 李娜 | 13900002222]", rows(list).toString());
    }
}
