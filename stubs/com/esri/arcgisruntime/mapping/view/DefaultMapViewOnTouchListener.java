// Stand-in for com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The map view's touch handling: android.view gesture detectors turn touches into the
 * overridable gesture methods. The defaults pan, zoom and rotate the map and feed taps and
 * drags to a started SketchEditor; subclasses call super to keep that.
 */
public class DefaultMapViewOnTouchListener implements View.OnTouchListener,
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        ScaleGestureDetector.OnScaleGestureListener {

    protected final MapView mMapView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private float doubleTouchLastY = Float.NaN;
    private boolean multiPointer;
    private double lastTwoFingerAngle = Double.NaN;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        this.mMapView = mapView;
        this.gestureDetector = new GestureDetector(context, this);
        this.gestureDetector.setOnDoubleTapListener(this);
        this.scaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    private boolean enabled() {
        return mMapView.getInteractionOptions().isEnabled();
    }

    private com.esri.arcgisruntime.geometry.Point location(MotionEvent e) {
        return mMapView.screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled()) {
            return false;
        }
        scaleGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (event.getPointerCount() == 2) {
            multiPointer = true;
            double angle = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (action == MotionEvent.ACTION_MOVE && !Double.isNaN(lastTwoFingerAngle)) {
                onRotate(event, lastTwoFingerAngle - angle);
            }
            lastTwoFingerAngle = angle;
        } else {
            lastTwoFingerAngle = Double.NaN;
        }
        if (action == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2
                && event.getEventTime() - event.getDownTime() < 300) {
            onMultiPointerTap(event);
        }
        if (!multiPointer) {
            gestureDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            multiPointer = false;
            doubleTouchLastY = Float.NaN;
            SketchEditor editor = mMapView.getSketchEditor();
            if (editor != null) {
                editor.onDragEnd();
            }
            onUp(event);
        }
        return true;
    }

    public boolean onUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /** A confirmed single tap: adds a vertex to a started sketch. */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        SketchEditor editor = mMapView.getSketchEditor();
        return editor != null && editor.onTap(location(e));
    }

    /** Drag: draws a freehand or rectangle sketch, else pans the map. */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        SketchEditor editor = mMapView.getSketchEditor();
        if (editor != null && editor.onDrag(location(e1 != null ? e1 : e2), location(e2))) {
            return true;
        }
        if (mMapView.getInteractionOptions().isPanEnabled()) {
            mMapView.panBy(distanceX, distanceY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /** A fling ends the pan where it is; the map does not coast. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Nothing moves on a fling here; the SDK's default listener keeps the map panning at the
        // fling's speed.
        return true;
    }

    /** Double tap: zooms in twice about the tapped point. */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mMapView.getInteractionOptions().isZoomEnabled()) {
            mMapView.zoomAround(e.getX(), e.getY(), 2);
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return onDoubleTouchDrag(e);
        }
        return false;
    }

    /** Tap then drag: dragging down zooms in, up zooms out. */
    public boolean onDoubleTouchDrag(MotionEvent event) {
        float y = event.getY();
        if (!Float.isNaN(doubleTouchLastY) && mMapView.getInteractionOptions().isZoomEnabled()) {
            mMapView.zoomAround(mMapView.getWidth() / 2f, mMapView.getHeight() / 2f,
                    Math.pow(2, (y - doubleTouchLastY) / Math.max(1f, mMapView.dp(150))));
        }
        doubleTouchLastY = y;
        return true;
    }

    /** Two-finger tap: zooms out twice. */
    public boolean onMultiPointerTap(MotionEvent event) {
        if (mMapView.getInteractionOptions().isZoomEnabled()) {
            mMapView.zoomAround(mMapView.getWidth() / 2f, mMapView.getHeight() / 2f, 0.5);
        }
        return true;
    }

    /** Two-finger twist: rotates the map by the given degrees. */
    public boolean onRotate(MotionEvent event, double rotationAngle) {
        if (mMapView.getInteractionOptions().isRotateEnabled()) {
            mMapView.rotateBy(rotationAngle);
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (mMapView.getInteractionOptions().isZoomEnabled()) {
            mMapView.zoomAround(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
