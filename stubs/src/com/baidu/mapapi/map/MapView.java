/*
 * Stand-in for the map SDK's map view: the view a map screen puts in its layout. It draws its
 * BaiduMap, turns taps into map points and carries the map's logo and zoom buttons.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A map in a layout. Children, in order: 0 the map itself (taps on it go to the map's
 * listeners), 1 the map's logo (bottom left), 2 the zoom buttons (bottom right, see
 * {@link #showZoomControls(boolean)}).
 * <p>
 * The hosting screen calls {@link #onResume()}, {@link #onPause()} and {@link #onDestroy()} from
 * its own; a paused map takes no taps.
 */
public class MapView extends FrameLayout {
    private final MapSurface surface;
    private final BaiduMap map;
    private final LinearLayout zoomControls;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new MapSurface(context);
        map = new BaiduMap(surface);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView logo = new TextView(context);
        logo.setText("地图");
        logo.setTextColor(Color.GRAY);
        logo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        logoParams.setMargins(dp(8), dp(8), dp(8), dp(8));
        addView(logo, logoParams);

        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(createZoomButton(context, "+", 1f));
        zoomControls.addView(createZoomButton(context, "-", -1f));
        LayoutParams zoomParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        zoomParams.setMargins(dp(8), dp(8), dp(8), dp(8));
        addView(zoomControls, zoomParams);
    }

    private Button createZoomButton(Context context, String text, final float step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getZoom() + step)));
        return button;
    }

    /**
     * The map shown in this view.
     */
    public BaiduMap getMap() {
        return map;
    }

    /**
     * Shows or hides the zoom buttons.
     */
    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The screen came to the front: the map takes taps again.
     */
    public void onResume() {
        surface.setEnabled(true);
        surface.invalidate();
    }

    /**
     * The screen went to the background: the map takes no taps.
     */
    public void onPause() {
        surface.setEnabled(false);
    }

    /**
     * The screen is closing: the map drops its overlays and listeners.
     */
    public void onDestroy() {
        map.clear();
        map.setOnMapClickListener(null);
        map.setOnMarkerClickListener(null);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Draws the map and reports taps. A tap is a press released without moving; a click without a
     * touch (e.g. from accessibility) taps the middle of the map.
     */
    private final class MapSurface extends View {
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean pressed;
        private boolean hasTap;
        private float tapX;
        private float tapY;

        MapSurface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isEnabled()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    pressed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                        pressed = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressed) {
                        pressed = false;
                        hasTap = true;
                        tapX = event.getX();
                        tapY = event.getY();
                        performClick();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean performClick() {
            super.performClick();
            float x = hasTap ? tapX : getWidth() / 2f;
            float y = hasTap ? tapY : getHeight() / 2f;
            hasTap = false;
            map.onTap(x, y);
            return true;
        }
    }
}
