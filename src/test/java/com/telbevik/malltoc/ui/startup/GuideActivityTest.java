/*
 * Runs the first-run guide under Robolectric. It checks that the pager holds four pages, that the
 * start button on the last page opens the home screen, and that the guide records in the user
 * preferences that the first open is over.
 */
package com.telbevik.malltoc.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.telbevik.malltoc.PrefsFactory;
import com.telbevik.malltoc.R;
import com.telbevik.malltoc.prefs.UserSp;
import com.telbevik.malltoc.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void theLastPageStartsTheAppAndTheGuideIsNotShownAgain() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.guide_ViewPager);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3);
        activity.findViewById(R.id.btn_start).performClick();
        // Idling the main looper runs whatever the click posted, so the started activity and the
        // stored flag are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of true passed to get means this fails unless the guide actually stored
        // false.
        assertFalse(PrefsFactory.get(activity, UserSp.class).isFirstOpen().get(true));
    }
}
