/*
 * Draws a spinner of barCount short round-capped strokes set around the view's center, with bar
 * opacity stepping around the ring to show motion. Attributes are read once at construction.
 * onSizeChanged then works out the geometry, builds the alpha table and recreates the animators.
 * Their update listeners store frameIndex or sweepOffset and call invalidate, so onDraw repaints.
 * With the gradient option on, a diagonal gradient shader colors the bars and slides across them,
 * and attaching, detaching and visibility changes start or cancel whichever animators exist.
 */
package com.telbevik.malltoc.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.telbevik.malltoc.R;
import com.telbevik.malltoc.ViewIds;

public class IOSProgressView extends View {
    private int sweepDuration;//渐变动画执行一次所需要的时间
    private int duration;//渐变实现不同alpha值的动画，每个周期执行所需要的时间
    private int color;

    private int viewWidth, viewHeight;
    private int contentWidth, contentHeight;
    private Point center;
    private int barLength;
    private int barCount; //bar 为进度条数

    private LinearGradient gradientShader;
    private Matrix shaderMatrix;
    private int sweepOffset;

    private int strokeWidth = 6;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    private int stepAngle;

    private Paint paint;
    private int[] alphaTable;
    private ValueAnimator spinAnimator;
    private boolean gradientEnabled;
    private ValueAnimator sweepAnimator;
    // animated value
    private int frameIndex;


    /**
     * Attributes are read by index in the styleable array, with defaults of white, a 36 px bar, 12
     * bars, 800 ms per cycle, gradient off and 1600 ms per sweep. The solid color is set only when
     * the gradient is off, because the shader supplies the color otherwise.
     */
    private void readStyleAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleable.IOSProgressView);
        color = a.getColor(0, Color.WHITE);
        barLength = a.getDimensionPixelSize(5, 36);
        barCount = a.getInteger(4, 12);
        duration = a.getInteger(1, 800);
        gradientEnabled = a.getBoolean(2, false);
        sweepDuration = a.getInteger(3, 1600);

        paint = new Paint();

        if (!gradientEnabled) {
            paint.setColor(color);
        }

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        a.recycle();

    }

    public IOSProgressView(Context context) {
        this(context, null);
    }

    public IOSProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSProgressView(Context context, AttributeSet attrs, int mDefStyle) {
        super(context, attrs, mDefStyle);
        readStyleAttrs(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        contentWidth = viewWidth - paddingLeft - paddingRight;
        contentHeight = viewHeight - paddingTop - paddingBottom;
        center = new Point();
        // The bar length is capped at half the smaller content side so the ring fits; for a 60 by
        // 40 content area a 36 px bar becomes 20 px.
        if (contentWidth > contentHeight) {
            if (barLength > contentHeight / 2) {
                barLength = contentHeight / 2;
            }
        } else {
            if (barLength > contentWidth / 2) {
                barLength = contentWidth / 2;
            }
        }
        //设置进度条中心
        center.x = paddingLeft + (contentWidth) / 2;
        center.y = paddingTop + (contentHeight) / 2;

        // Whole degrees per bar, truncated by integer division: 12 bars give 30, 7 bars give 51.
        stepAngle = 360 / barCount;
        buildAlphaTable();
        // Animators from an earlier size are cancelled before new ones replace them, so they stop
        // invalidating.
        stopAnimators();
        // The spin value counts down from barCount to 0 each cycle. A frameIndex equal to barCount
        // indexes the table like 0 after the modulo in onDraw, and counting down moves the
        // brightest bar clockwise.
        spinAnimator = ValueAnimator.ofInt(barCount, 0);
        spinAnimator.setDuration(duration);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener((animation) -> onSpinTick(animation));
        spinAnimator.start();

        if (gradientEnabled) {
            startGradientSweep();
        }
    }

    private void onSpinTick(ValueAnimator animation) {
        frameIndex = (int) animation.getAnimatedValue();
        invalidate();
    }

    private void buildAlphaTable() {
        // Opacity grows linearly with the index up to the color's own alpha; with alpha 255 and 12
        // bars the entries run 21, 42, and so on up to 255.
        alphaTable = new int[barCount];
        int alpha = Color.alpha(color);
        for (int i = 0; i < barCount; i++) {
            alphaTable[i] = alpha * (i + 1) / barCount;
        }
    }

    private void startGradientSweep() {
        gradientShader = new LinearGradient(0, 0, viewWidth, viewHeight,
                new int[]{getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary)},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        paint.setShader(gradientShader);

        // The sweep spans the view's diagonal in both directions. A 300 by 400 view gives 500, so
        // the offset animates from -500 to 500 and the gradient passes fully across.
        int total = (int) Math.sqrt(viewWidth * viewWidth + viewHeight * viewHeight);
        sweepAnimator = ValueAnimator.ofInt(-total, total);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setDuration(sweepDuration);
        sweepAnimator.addUpdateListener((animation) -> onSweepTick(animation));
        sweepAnimator.start();

        shaderMatrix = new Matrix();
    }

    private void onSweepTick(ValueAnimator animation) {
        sweepOffset = (int) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas rotation accumulates, so bar i sits (i + 1) * stepAngle degrees round from
        // vertical, and its alpha is taken (frameIndex + i) steps into the table.
        for (int i = 0; i < barCount; i++) {
            canvas.rotate(stepAngle, center.x, center.y);

            paint.setAlpha(alphaTable[(frameIndex + i) % barCount]);

            if (gradientEnabled) {
                shaderMatrix.setTranslate(sweepOffset, 0);
                // Rotating the shader by the opposite of the canvas's accumulated rotation keeps
                // the gradient fixed in view coordinates instead of turning with each bar.
                shaderMatrix.postRotate(-stepAngle * (i + 1), center.x, center.y);
                paint.getShader().setLocalMatrix(shaderMatrix);
            }
            // Each bar covers the outer half of the radius; with barLength 36 it runs from 18 to
            // 36 px above the center before rotation.
            canvas.drawLine(center.x, center.y - barLength / 2, center.x, center.y - barLength, paint);

        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAnimators();
        } else {
            stopAnimators();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimators();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimators();
    }

    /**
     * spinAnimator is null until the first onSizeChanged, so attaching before layout starts
     * nothing. The reset puts the spin at its first frame and the sweep offset at minus the view
     * width.
     */
    private void startAnimators() {
        resetAnimatorState();
        if (spinAnimator != null && !spinAnimator.isRunning()) {
            spinAnimator.start();
        }
        if (gradientEnabled && sweepAnimator != null && !sweepAnimator.isRunning()) {
            sweepAnimator.start();
        }
    }

    private void stopAnimators() {
        if (spinAnimator != null && spinAnimator.isRunning()) {
            spinAnimator.cancel();
        }
        if (gradientEnabled && sweepAnimator != null && sweepAnimator.isRunning()) {
            sweepAnimator.cancel();
        }
    }

    private void resetAnimatorState() {
        frameIndex = barCount;
        if (gradientEnabled) {
            sweepOffset = -viewWidth;
        }
    }


}
