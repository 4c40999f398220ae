// Stand-in for the SmartCropper library (not served by any registry here): an ImageView holding a bitmap and a
// crop area of four corner points (the whole image unless changed); crop() returns that area of the bitmap.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private Point[] cropPoints;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
