// Stand-in for the kyanogen SignatureView library (not served by any registry here): a pad that draws the strokes
// touched on it in the pen colour and hands the drawing back as a bitmap.
package com.kyanogen.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * Each touch-down starts a Path saved with the pen colour of that moment, so later colour changes
 * leave older strokes as they were; onDraw replays every pair in order.
 */
public class SignatureView extends View {
    private final List<Path> paths = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int penColor = Color.BLACK;

    /**
     * Unlike the library, this stub ignores the pen size and colour attributes in attrs; strokes
     * stay 6 px wide, and black until setPenColor.
     */
    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                colors.add(penColor);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (paths.isEmpty()) return false;
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }

    /** The view as drawn now (background and strokes) in a new bitmap. */
    public Bitmap getSignatureBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void clearCanvas() {
        paths.clear();
        colors.clear();
        invalidate();
    }
}
