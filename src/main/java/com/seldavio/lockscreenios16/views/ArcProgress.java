/*
 * Draws a progress gauge as an arc open at the bottom: the full arc in one colour, then the share
 * progress/max of it from the same start in another. XML attributes give the colours, angle, max,
 * progress and stroke width, each with a default. Every setter stores its value and calls
 * invalidate so that onDraw repaints with it.
 */
package com.seldavio.lockscreenios16.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.seldavio.lockscreenios16.R;

/**
 * Open ring gauge: an arc of arc_angle degrees, open at the bottom, in the unfinished colour, with
 * the part progress/max drawn over it in the finished colour.
 */
public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float arcAngle;
    private int max;
    private float progress;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyleAttr, 0);
        finishedStrokeColor = a.getColor(R.styleable.ArcProgress_arc_finished_color, Color.WHITE);
        unfinishedStrokeColor = a.getColor(R.styleable.ArcProgress_arc_unfinished_color, Color.GRAY);
        arcAngle = a.getFloat(R.styleable.ArcProgress_arc_angle, 288);
        max = a.getInt(R.styleable.ArcProgress_arc_max, 100);
        progress = a.getFloat(R.styleable.ArcProgress_arc_progress, 0);
        // The default stroke is 4 dp in pixels, for example 8 px at density 2.
        float strokeWidth = a.getDimension(R.styleable.ArcProgress_arc_stroke_width, 4 * getResources().getDisplayMetrics().density);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Throws IllegalArgumentException for a max of 0 or less; callers fall back on that.
     */
    public void setMax(int max) {
        if (max <= 0) throw new IllegalArgumentException("max must be positive: " + max);
        this.max = max;
        invalidate();
    }

    /**
     * Values above max draw a full arc.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke comes off the radius because the stroke is centred on the oval; without
        // this the outer edge would be clipped. For a 200×100 view without padding and an 8 px
        // stroke: w=200, h=100, radius=50-4=46, centre (100, 50).
        float inset = paint.getStrokeWidth() / 2;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2 - inset;
        float cx = getPaddingLeft() + w / 2;
        float cy = getPaddingTop() + h / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Centred on the top (270 degrees), so the gap is at the bottom.
        float start = 270 - arcAngle / 2;
        paint.setColor(unfinishedStrokeColor);
        // Angles run clockwise from 3 o'clock. With 288 degrees the arc starts at 126 and ends at
        // 414, that is 54, which leaves a 72 degree gap around 90, the bottom.
        canvas.drawArc(oval, start, arcAngle, false, paint);
        paint.setColor(finishedStrokeColor);
        // The ratio is clamped to 0..1, so negative progress draws no finished part. Progress 50
        // of 100 sweeps 144 degrees and ends at the top.
        canvas.drawArc(oval, start, arcAngle * Math.max(0, Math.min(1, progress / max)), false, paint);
    }
}
