/*
 * Stand-in for PhotoView's PhotoViewAttacher (uk.co.senab.photoview). The served PhotoView lacks
 * the zoom listener and the public view bounds that the catalogue uses, so this small attacher
 * does the work itself: it fits the image into its ImageView, zooms it through the image matrix
 * on a pinch, and tells the listener the old and the new zoom.
 */
package uk.co.senab.photoview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener,
        ScaleGestureDetector.OnScaleGestureListener {

    private static final float MEDIUM_SCALE = 1.75f;

    public interface OnZoomChangedListener {
        void onZoomChanged(float oldZoom, float newZoom, float x, float y);
    }

    /**
     * The view's bounds the image was last fitted to; a layout with other bounds fits it again.
     */
    public int mIvTop, mIvRight, mIvBottom, mIvLeft;

    private ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleGestureDetector;
    private OnZoomChangedListener onZoomChangedListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleGestureDetector = new ScaleGestureDetector(imageView.getContext(), this);
        update();
    }

    public void setOnZoomChangedListener(OnZoomChangedListener onZoomChangedListener) {
        this.onZoomChangedListener = onZoomChangedListener;
    }

    public float getMediumScale() {
        return MEDIUM_SCALE;
    }

    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Fits the current drawable into the view again, at zoom 1.
     */
    public void update() {
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (drawable != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    public void onScale(float scaleFactor, float focusX, float focusY) {
        float oldZoom = getScale();
        // The stub applies any pinch factor with no bound, so zoom can fall below 1 or grow
        // without end, unlike the library's attacher, which keeps the scale between its minimum
        // and maximum.
        zoomMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        applyMatrix();
        if (onZoomChangedListener != null)
            onZoomChangedListener.onZoomChanged(oldZoom, getScale(), focusX, focusY);
    }

    public Bitmap getVisibleRectangleBitmap() {
        return imageView == null ? null : imageView.getDrawingCache();
    }

    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.removeOnLayoutChangeListener(this);
        }
        imageView = null;
        onZoomChangedListener = null;
    }

    private void applyMatrix() {
        if (imageView != null) {
            Matrix matrix = new Matrix(baseMatrix);
            matrix.postConcat(zoomMatrix);
            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Two fingers are a pinch: the parent (the pager) must not take it as a swipe
        if (event.getPointerCount() > 1)
            view.getParent().requestDisallowInterceptTouchEvent(true);
        // Only pinches are handled here; dragging, flinging and double-tap zoom do nothing, unlike
        // the library.
        return scaleGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (top != mIvTop || right != mIvRight || bottom != mIvBottom || left != mIvLeft) {
            mIvTop = top;
            mIvRight = right;
            mIvBottom = bottom;
            mIvLeft = left;
            update();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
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
