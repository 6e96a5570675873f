/*
 * Text view that can draw a straight line across its full width, at the top, vertical centre or
 * bottom. Colour, stroke width (4 pixels by default), visibility and position all come from XML
 * attributes.
 */
package com.telbevik.malltoc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.R.styleable;
import androidx.appcompat.widget.AppCompatTextView;

public class DelLineTextView extends AppCompatTextView {

    private Paint paint;
    private boolean lineVisible;
    private String linePosition;
    private int lineColor;
    private float lineWidth;

    /**
     * This is the only constructor, so the view can be built from XML but not from a Context
     * alone.
     */
    public DelLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DelTextView);
        lineColor = ta.getColor(0, getResources().getColor(R.color.color_999999));
        lineWidth = ta.getDimension(1, 4.0F);
        lineVisible = ta.getBoolean(3, false);
        linePosition = ta.getString(2);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is drawn after the text, so it lies on top of it, and an unset or unknown
        // position draws nothing. The centre uses integer division, e.g. a height of 41 gives y =
        // 20.
        if (lineVisible) {
            paint.setStrokeWidth(lineWidth);
            if ("top".equals(linePosition)) {
                canvas.drawLine(0, 0, getWidth(), 0, paint);
            } else if ("center".equals(linePosition)) {
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
            } else if ("bottom".equals(linePosition)) {
                canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
            }
        }
    }
}
