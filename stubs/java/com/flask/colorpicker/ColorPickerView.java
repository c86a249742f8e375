/*
 * A touch clamps its offset from the centre to the wheel radius and keeps it for the selection
 * ring that onDraw strokes. It turns the offset into the colour passed to the listener. Density is
 * raised to at least 2, so the ring step r / (density − 1) stays finite.
 */
package com.flask.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the colour picker library (com.github.QuadFlask:colorpicker): a wheel of dots in
 * {@code density} rings. The touch point picks the colour: hue from its angle, saturation from its
 * distance to the centre, full value.
 */
public class ColorPickerView extends View {
    /** Only FLOWER (a wheel of dots) exists. */
    public enum WHEEL_TYPE {FLOWER}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int density;
    private final OnColorChangedListener listener;
    private int selectedColor = Color.WHITE;
    private float selX, selY;

    public ColorPickerView(Context context, int density, OnColorChangedListener listener) {
        super(context);
        this.density = Math.max(2, density);
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * (1 - 1f / density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        float step = r / (density - 1);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < density; i++) {
            float d = step * i;
            int n = Math.max(1, (int) (2 * Math.PI * d / step));
            for (int j = 0; j < n; j++) {
                double a = 2 * Math.PI * j / n;
                paint.setColor(Color.HSVToColor(new float[]{(float) Math.toDegrees(a), d / r, 1f}));
                canvas.drawCircle(cx + d * (float) Math.cos(a), cy - d * (float) Math.sin(a), step * 0.4f, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step * 0.15f);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx + selX, cy + selY, step * 0.5f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
            float r = radius(), d = (float) Math.hypot(dx, dy);
            float sat = Math.min(1f, d / r);
            if (d > r) {
                dx = dx * r / d;
                dy = dy * r / d;
            }
            selX = dx;
            selY = dy;
            float hue = (float) ((Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360);
            selectedColor = Color.HSVToColor(new float[]{hue, sat, 1f});
            invalidate();
            if (listener != null) listener.onColorChanged(selectedColor);
        }
        return true;
    }
}
