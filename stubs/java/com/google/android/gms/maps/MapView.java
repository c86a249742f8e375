// Stand-in for Google Maps' MapView (Play services are absent on the host): a plain View that
// draws a flat grid map around the camera's target with its markers, and turns a tap into a
// LatLng by a linear mapping (256 dp span 360° at zoom 0, halving per zoom level).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapView extends View {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    /**
     * Hands the map to callback on the main thread, as the real one does once the map is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    private double degreesPerPixel() {
        return 360 / (256 * getResources().getDisplayMetrics().density * Math.pow(2, map.zoom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(222, 236, 214));
        double dpp = degreesPerPixel();
        double step = 90;
        while (step / dpp > 240 && step > 1e-4) {
            step /= 2;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(Color.rgb(180, 200, 175));
        paint.setStrokeWidth(1);
        double left = map.target.longitude - cx * dpp, top = map.target.latitude + cy * dpp;
        for (double lng = Math.ceil(left / step) * step; lng < left + getWidth() * dpp; lng += step) {
            float x = (float) ((lng - left) / dpp);
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (double lat = Math.floor(top / step) * step; lat > top - getHeight() * dpp; lat -= step) {
            float y = (float) ((top - lat) / dpp);
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        paint.setColor(Color.rgb(219, 68, 55));
        for (MarkerOptions marker : map.markers) {
            LatLng p = marker.getPosition();
            canvas.drawCircle(cx + (float) ((p.longitude - map.target.longitude) / dpp),
                    cy - (float) ((p.latitude - map.target.latitude) / dpp), 8 * getResources().getDisplayMetrics().density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            if (map.clickListener != null) {
                double dpp = degreesPerPixel();
                map.clickListener.onMapClick(new LatLng(map.target.latitude - (event.getY() - getHeight() / 2f) * dpp,
                        map.target.longitude + (event.getX() - getWidth() / 2f) * dpp));
            }
        }
        return true;
    }
}
