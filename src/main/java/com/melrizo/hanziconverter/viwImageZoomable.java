/*
 * Zooms an image by changing its matrix. fltScale holds the zoom relative to the fitted image, and
 * mtxImage holds the full transform. fncFit resets both, while fncZoom post-multiplies the matrix
 * by the ratio of the new scale to the old one around a focus point. Fitting runs again on each
 * new bitmap and each size change, and it waits until the view has a drawable and a nonzero size.
 */
package com.melrizo.hanziconverter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that the user can zoom: the image starts fitted to the view, a pinch scales it from 1x
 * to 5x around the fingers, a double tap switches between fitted and 2x, and a drag moves a zoomed
 * image.
 */
public class viwImageZoomable extends AppCompatImageView {
    private Matrix mtxImage = new Matrix();
    /**
     * 1 means fitted, not an identity matrix; a 2x zoom on an image fitted at 0.5 gives a matrix
     * scale of 1.
     */
    private float fltScale = 1f;
    private ScaleGestureDetector sgdScale;
    private GestureDetector gsdGesture;

    public viwImageZoomable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only with the MATRIX scale type does setImageMatrix decide how the image is drawn.
        setScaleType(ScaleType.MATRIX);

        sgdScale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous callback, so it is multiplied into the
                // current scale; fncZoom clamps the result.
                fncZoom(fltScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });

        gsdGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Any zoom above fit returns to fit; at fit, the image zooms to 2x around the
                // tapped point.
                if (fltScale > 1f)
                    fncFit();
                else
                    fncZoom(2f, event.getX(), event.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent event1, MotionEvent event2, float fltDistanceX, float fltDistanceY) {
                if (fltScale > 1f) {
                    // Scroll distances are the previous position minus the current one, so they
                    // are negated to make the image follow the finger.
                    mtxImage.postTranslate(-fltDistanceX, -fltDistanceY);
                    setImageMatrix(mtxImage);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fncFit();
    }

    @Override
    protected void onSizeChanged(int intWidth, int intHeight, int intOldWidth, int intOldHeight) {
        super.onSizeChanged(intWidth, intHeight, intOldWidth, intOldHeight);
        fncFit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        sgdScale.onTouchEvent(event);
        gsdGesture.onTouchEvent(event);
        // Returns true for every event, so the view keeps receiving the rest of each gesture.
        return true;
    }

    // 圖片置中縮放至畫面
    private void fncFit() {
        // Reset before the early return, so a zoom made before layout still starts from 1.
        fltScale = 1f;
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0)
            return;
        // CENTER keeps the aspect ratio. For example, 300x200 in a 600x600 view scales by min(2,
        // 3) = 2 to 600x400 and is offset 100 down.
        mtxImage.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(mtxImage);
    }

    // 以 (fltX, fltY) 為中心縮放, 1x 到 5x
    private void fncZoom(float fltNewScale, float fltX, float fltY) {
        fltNewScale = Math.max(1f, Math.min(5f, fltNewScale));
        // At 2x, a pinch asking for 10x is clamped to 5, so the matrix is post-scaled by 5 / 2 =
        // 2.5.
        mtxImage.postScale(fltNewScale / fltScale, fltNewScale / fltScale, fltX, fltY);
        fltScale = fltNewScale;
        setImageMatrix(mtxImage);
    }
}
