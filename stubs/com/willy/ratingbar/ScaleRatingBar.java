// Stand-in for com.willy.ratingbar's ScaleRatingBar (not served by any registry): the plain rating
// bar of BaseRatingBar; the original only adds a scale animation on change.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {
    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
