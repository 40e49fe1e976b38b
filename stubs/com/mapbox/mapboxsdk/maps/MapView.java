// Stand-in for the Mapbox Maps SDK 9 MapView (com.mapbox.mapboxsdk.maps), whose GL renderer is native:
// a plain FrameLayout that draws no map. It hands its MapboxMap to getMapAsync callbacks once attached
// to a window (on the main looper), tells its listeners when a style has loaded, and turns a tap into
// a map click at the tapped point.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final MapboxMap mapboxMap = new MapboxMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mapReadyCallbacks = new ArrayList<>();
    private final List<OnDidFinishLoadingStyleListener> styleListeners = new ArrayList<>();
    private final List<OnDidFinishLoadingMapListener> mapListeners = new ArrayList<>();
    boolean destroyed;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Nothing is rendered, so the lifecycle has nothing to start, stop or save; destroy drops pending callbacks.

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * In this stub delivery is always posted, even once the map exists, whereas the SDK calls back
     * at once when its map is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        mapReadyCallbacks.add(callback);
        if (isAttachedToWindow()) {
            handler.post(this::deliverMap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mapReadyCallbacks.isEmpty()) {
            handler.post(this::deliverMap);
        }
    }

    private void deliverMap() {
        if (destroyed) {
            return;
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(mapReadyCallbacks);
        mapReadyCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mapboxMap);
        }
    }

    public void addOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        styleListeners.add(listener);
    }

    public void addOnDidFinishLoadingMapListener(OnDidFinishLoadingMapListener listener) {
        mapListeners.add(listener);
    }

    void onStyleLoaded() {
        for (OnDidFinishLoadingStyleListener listener : new ArrayList<>(styleListeners)) {
            listener.onDidFinishLoadingStyle();
        }
        for (OnDidFinishLoadingMapListener listener : new ArrayList<>(mapListeners)) {
            listener.onDidFinishLoadingMap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            performClick();
            mapboxMap.onMapClick(mapboxMap.getProjection().fromScreenLocation(new PointF(event.getX(), event.getY())));
        }
        return true;
    }

    public interface OnDidFinishLoadingStyleListener {
        void onDidFinishLoadingStyle();
    }

    public interface OnDidFinishLoadingMapListener {
        void onDidFinishLoadingMap();
    }
}
