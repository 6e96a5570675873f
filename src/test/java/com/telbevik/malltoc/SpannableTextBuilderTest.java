/*
 * Checks that tags parsed from server JSON are joined into one spannable, each in its own colour,
 * with a given default colour used when a tag's colour can't be used. The tags helper builds the
 * list through Gson, and colorAt reads the colour of the first foreground span over one character.
 */
package com.telbevik.malltoc;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpannableTextBuilderTest {

    private static List<PromotionInfo.TagText> tags(String json) {
        return new Gson().fromJson(json, new TypeToken<List<PromotionInfo.TagText>>() { }.getType());
    }

    private static int colorAt(SpannableStringBuilder text, int index) {
        return text.getSpans(index, index + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void tagsFromTheServerAreJoinedAndColouredWithFallback() {
        SpannableStringBuilder text = SpannableTextBuilder.buildSpannableList(tags(
                "[{\"text\":\"A\",\"color\":\"#FF0000\"},{\"text\":\"B\",\"color\":\"bad\"},"
                        + "{\"text\":\"\",\"color\":\"#00FF00\"},{\"text\":\"C\",\"color\":\" \"}]"), Color.BLUE);

        // The empty tag leaves no text and no extra space, so the three kept tags sit at indexes
        // 0, 2 and 4.
        assertEquals("A B C", text.toString());
        assertEquals(Color.RED, colorAt(text, 0));
        assertEquals(Color.BLUE, colorAt(text, 2));
        assertEquals(Color.BLUE, colorAt(text, 4));
    }
}
