/*
 * Text view that draws a translucent curved bulge on its right edge and widens its right padding
 * to match. The bulge grows with the negative offset passed to setScrollOffset.
 */
package com.telbevik.malltoc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.AppUtils;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class DragTextView extends AppCompatTextView {

    private Paint paint;

    private Path path;

    private int scrollOffset;

    private int extraPadding;

    public DragTextView(Context context) {
        super(context);
        initPaint();
    }

    public DragTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DragTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_20_000000));
        path = new Path();

        extraPadding = AppUtils.dip2px(getContext(), -15);

    }


    /**
     * A negative offset is capped at minus the width. The padding becomes half its size plus
     * extraPadding, which is -15dp in pixels; if that is -30, an offset of -100 gives 20. Zero or
     * positive offsets are stored but leave the padding as it is.
     */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        if (scrollOffset <= 0) {
            if (this.scrollOffset < -getWidth()) {
                this.scrollOffset = -getWidth();
            }
            this.setPadding(0, 0, Math.abs(scrollOffset) / 2 + extraPadding, 0);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The curve runs from the top-right to the bottom-right corner, with its control point
        // offset pixels left of the edge. With width 300 and offset -60 the control x is 240, so
        // the curve reaches x = 270. The shape is drawn before the text, so the text stays on top.
        if (scrollOffset < 0) {
            path.rewind();
            path.moveTo(getWidth(), 0);

            int offset = getWidth() + scrollOffset;
            path.quadTo(offset,
                    getHeight() / 2, getWidth(), getHeight());

            path.close();
            canvas.drawPath(path, paint);
        }
        super.onDraw(canvas);
    }

    public int getCurrentScrollWidth() {
        return scrollOffset;
    }
}
