/*
 * Stand-in for the map SDK's map controller: the map shown by a MapView, its centre and zoom
 * level, its overlays and its tap listeners. The ground is drawn as a plain grid; a tap is turned
 * into the LatLng under the finger around the current centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of one {@link MapView}, from {@link MapView#getMap()}.
 * <p>
 * Projection: the map shows 256 dp of ground for 360 degrees at zoom level 0, twice as much per
 * level up; the view's middle is the centre. A tap first goes to the topmost marker under it (if a
 * marker listener is set); when no marker takes it (none hit, or the listener returns false) the
 * map click listener gets the tapped point.
 */
public class BaiduMap {
    /**
     * The ordinary street map.
     */
    public static final int MAP_TYPE_NORMAL = 1;

    private static final LatLng DEFAULT_CENTER = new LatLng(39.915, 116.404);
    private static final float DEFAULT_ZOOM = 12f;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;
    /**
     * Ground shown across the whole world at zoom level 0, in dp.
     */
    private static final float WORLD_SIZE_DP = 256f;
    /**
     * Spacing of the grid drawn as ground, in dp.
     */
    private static final float GRID_DP = 48f;

    private final View mapView;
    private final float density;
    private final Paint groundPaint = new Paint();
    private final Paint gridPaint = new Paint();

    private LatLng target = DEFAULT_CENTER;
    private float zoom = DEFAULT_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    /**
     * Taps on the map.
     */
    public interface OnMapClickListener {
        /**
         * @param point the tapped point of the map
         */
        void onMapClick(LatLng point);

        /**
         * @param poi the tapped place of the base map
         * @return whether the tap was handled
         */
        boolean onMapPoiClick(MapPoi poi);
    }

    /**
     * Taps on markers.
     */
    public interface OnMarkerClickListener {
        /**
         * @return true when the tap was handled; false passes it on to the map click listener
         */
        boolean onMarkerClick(Marker marker);
    }

    /**
     * @param mapView the view the map is drawn in; its size and middle define the projection
     */
    BaiduMap(View mapView) {
        this.mapView = mapView;
        this.density = mapView.getResources().getDisplayMetrics().density;
        groundPaint.setColor(Color.rgb(0xF2, 0xEF, 0xE9));
        gridPaint.setColor(Color.rgb(0xDD, 0xD8, 0xCE));
        gridPaint.setStrokeWidth(density);
    }

    /**
     * Whether the device's own position is shown. The stand-in draws no position mark, so the
     * setting is only kept.
     */
    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /**
     * Chooses the kind of map shown, e.g. {@link #MAP_TYPE_NORMAL}. The stand-in draws every kind
     * as the same grid.
     */
    public void setMapType(int type) {
        this.mapType = type;
        mapView.invalidate();
    }

    /**
     * Applies a new centre and/or zoom level at once.
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        mapView.invalidate();
    }

    /**
     * Removes every overlay.
     */
    public void clear() {
        overlays.clear();
        mapView.invalidate();
    }

    /**
     * Adds an overlay on top of the others.
     *
     * @return the overlay made, a {@link Marker} for {@link MarkerOptions}
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    /**
     * The overlays on the map, bottom first.
     */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /**
     * The zoom level shown now.
     */
    float getZoom() {
        return zoom;
    }

    float getDensity() {
        return density;
    }

    /**
     * Degrees of ground per screen pixel at the current zoom level.
     */
    private double degreesPerPixel() {
        return 360.0 / (WORLD_SIZE_DP * density * Math.pow(2, zoom));
    }

    /**
     * The map point under the screen point (x, y) of the map view.
     */
    LatLng fromScreenLocation(float x, float y) {
        double scale = degreesPerPixel();
        double longitude = target.longitude + (x - mapView.getWidth() / 2f) * scale;
        double latitude = target.latitude - (y - mapView.getHeight() / 2f) * scale;
        return new LatLng(latitude, longitude);
    }

    /**
     * The screen point of the map view that shows latLng.
     */
    PointF toScreenLocation(LatLng latLng) {
        double scale = degreesPerPixel();
        float x = (float) (mapView.getWidth() / 2f + (latLng.longitude - target.longitude) / scale);
        float y = (float) (mapView.getHeight() / 2f - (latLng.latitude - target.latitude) / scale);
        return new PointF(x, y);
    }

    /**
     * A tap at the screen point (x, y) of the map view: the topmost marker under it, then the map.
     */
    void onTap(float x, float y) {
        if (onMarkerClickListener != null) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = overlays.get(i);
                if (overlay instanceof Marker && overlay.contains(x, y, this)) {
                    if (onMarkerClickListener.onMarkerClick((Marker) overlay)) {
                        return;
                    }
                    break;
                }
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreenLocation(x, y));
        }
    }

    /**
     * Draws the ground, a grid that moves with the centre, and the overlays.
     */
    void draw(Canvas canvas) {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        canvas.drawRect(0, 0, width, height, groundPaint);
        double scale = degreesPerPixel();
        float grid = GRID_DP * density;
        float offsetX = (float) (-(target.longitude / scale) % grid);
        float offsetY = (float) ((target.latitude / scale) % grid);
        for (float x = offsetX - grid; x < width; x += grid) {
            canvas.drawLine(x, 0, x, height, gridPaint);
        }
        for (float y = offsetY - grid; y < height; y += grid) {
            canvas.drawLine(0, y, width, y, gridPaint);
        }
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this);
        }
    }
}
