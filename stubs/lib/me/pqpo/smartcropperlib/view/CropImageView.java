// Stand-in for the SmartCropper library (not served by any registry here): an ImageView holding a bitmap and a
// crop area of four corner points (the whole image unless changed), drawn as an outline with corner dots over
// the image; a touch drags the nearest corner; crop() returns that area of the bitmap.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Point[] cropPoints;
    private Point dragged;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        setFullImgCrop();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Resets the crop area to the corners of the whole image. */
    public void setFullImgCrop() {
        if (bitmap == null) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        cropPoints = new Point[] {new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        invalidate();
    }

    /** True when there is a bitmap and the crop area covers some of it. */
    public boolean canRightCrop() {
        if (bitmap == null || cropPoints == null) return false;
        int[] r = bounds();
        return r[2] > r[0] && r[3] > r[1];
    }

    /** The crop area's bounding rectangle cut from the bitmap, or null if there is nothing to crop. */
    public Bitmap crop() {
        if (!canRightCrop()) return null;
        int[] r = bounds();
        return Bitmap.createBitmap(bitmap, r[0], r[1], r[2] - r[0], r[3] - r[1]);
    }

    // Down picks the corner nearest the touch; moves put it under the touch, kept inside the bitmap.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) return super.onTouchEvent(event);
        float[] p = {event.getX(), event.getY()};
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = cropPoints[0];
                for (Point c : cropPoints) {
                    if (Math.hypot(c.x - p[0], c.y - p[1]) < Math.hypot(dragged.x - p[0], dragged.y - p[1])) dragged = c;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) break;
                dragged.set(Math.round(Math.max(0, Math.min(bitmap.getWidth(), p[0]))),
                        Math.round(Math.max(0, Math.min(bitmap.getHeight(), p[1]))));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                break;
        }
        return true;
    }

    // The crop area's outline and corner dots, mapped from the bitmap to the view through the image matrix.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) return;
        float[] v = new float[8];
        for (int i = 0; i < 4; i++) {
            v[2 * i] = cropPoints[i].x;
            v[2 * i + 1] = cropPoints[i].y;
        }
        getImageMatrix().mapPoints(v);
        Path outline = new Path();
        outline.moveTo(v[0], v[1]);
        for (int i = 1; i < 4; i++) outline.lineTo(v[2 * i], v[2 * i + 1]);
        outline.close();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(outline, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 4; i++) canvas.drawCircle(v[2 * i], v[2 * i + 1], 4 * paint.getStrokeWidth(), paint);
    }

    // left, top, right, bottom of the crop points, kept inside the bitmap.
    private int[] bounds() {
        int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = Integer.MIN_VALUE, b = Integer.MIN_VALUE;
        for (Point p : cropPoints) {
            l = Math.min(l, p.x);
            t = Math.min(t, p.y);
            r = Math.max(r, p.x);
            b = Math.max(b, p.y);
        }
        return new int[] {Math.max(l, 0), Math.max(t, 0), Math.min(r, bitmap.getWidth()), Math.min(b, bitmap.getHeight())};
    }
}
