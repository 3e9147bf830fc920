/*
 * Stand-in for the map SDK's marker: an image pinned to one point of the map.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker on the map. Its image stands on the point: the bottom middle of the image is the
 * marked position. When the image could not be decoded it is drawn as a red dot.
 */
public class Marker extends Overlay {
    /**
     * Radius of the dot drawn for a marker without image, in dp.
     */
    private static final float DOT_RADIUS_DP = 8f;

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Marker(LatLng position, BitmapDescriptor icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The screen rectangle the marker covers on the map view.
     */
    private RectF getBounds(BaiduMap map) {
        PointF point = map.toScreenLocation(position);
        Bitmap bitmap = icon.getBitmap();
        if (bitmap != null) {
            float halfWidth = bitmap.getWidth() / 2f;
            return new RectF(point.x - halfWidth, point.y - bitmap.getHeight(), point.x + halfWidth, point.y);
        }
        float radius = DOT_RADIUS_DP * map.getDensity();
        return new RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
    }

    @Override
    void draw(Canvas canvas, BaiduMap map) {
        RectF bounds = getBounds(map);
        Bitmap bitmap = icon.getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
        } else {
            paint.setColor(Color.RED);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, paint);
        }
    }

    @Override
    boolean contains(float x, float y, BaiduMap map) {
        return getBounds(map).contains(x, y);
    }
}
