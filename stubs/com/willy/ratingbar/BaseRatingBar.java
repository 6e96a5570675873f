// Stand-in for the rating bar of com.willy.ratingbar (SimpleRatingBar), which no registry serves:
// a row of five star views; tapping a star rates that many stars (never below the minimum) and
// tells the listener. A disabled bar only shows its rating.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    /**
     * Always five text stars here; the library reads the count and star drawables from its srb_
     * attributes, which this stub ignores.
     */
    private static final int NUM_STARS = 5;
    private float rating;
    private float minimumStars;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 1; i <= NUM_STARS; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(24);
            star.setGravity(Gravity.CENTER);
            star.setPadding(6, 0, 6, 0);
            int stars = i;
            star.setOnClickListener(v -> {
                if (isEnabled()) {
                    rate(stars, true);
                }
            });
            addView(star);
        }
        paint();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setMinimumStars(float minimumStars) {
        this.minimumStars = minimumStars;
        if (rating < minimumStars) {
            rating = minimumStars;
            paint();
        }
    }

    public void setRating(float rating) {
        rate(rating, false);
    }

    private void rate(float stars, boolean fromUser) {
        rating = Math.max(Math.min(stars, NUM_STARS), minimumStars);
        paint();
        if (listener != null) {
            listener.onRatingChange(this, rating, fromUser);
        }
    }

    /**
     * A rating of 2.5 colours three whole stars here; the library fills the third only in part.
     */
    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.parseColor("#FFAA00") : Color.parseColor("#CCCCCC"));
        }
    }
}
