// Stand-in for the StickerView library (not served by any registry here): a FrameLayout that keeps stickers,
// draws them over its children, lets a touch select and move the top sticker under it, reports to a listener,
// and saves itself with its stickers as an image file.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Touches go to the topmost sticker under the finger: onInterceptTouchEvent claims a down over
 * one, and onTouchEvent drags it from the matrix saved at down once past the touch slop.
 * dispatchDraw paints the stickers over the children.
 */
public class StickerView extends FrameLayout {
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private Sticker current;
    private boolean locked;
    private boolean constrained;
    private boolean moved;
    private float downX, downY;
    private OnStickerOperationListener listener;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker centred in the view (scaled down to half the view if larger) and selects it. */
    public void addSticker(Sticker sticker) {
        // The library scales each sticker to half the view, up or down; this stub only shrinks,
        // and before layout it adds the sticker unscaled at the top left.
        sticker.matrix.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
            sticker.matrix.postScale(scale, scale);
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        current = sticker;
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
    }

    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) sticker.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN && stickerAt(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = stickerAt(event.getX(), event.getY());
                if (current == null) return super.onTouchEvent(event);
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(current.matrix);
                moved = false;
                invalidate();
                if (listener != null) listener.onStickerTouchedDown(current);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) return super.onTouchEvent(event);
                float dx = event.getX() - downX, dy = event.getY() - downY;
                if (!moved && Math.hypot(dx, dy) < touchSlop) return true;
                moved = true;
                current.matrix.set(downMatrix);
                current.matrix.postTranslate(dx, dy);
                if (constrained) keepInside(current);
                invalidate();
                return true;
            // Unlike the library, a tap reports nothing here, and there is no pinch zoom, rotation
            // or icon handling, so onStickerClicked, ZoomFinished, Flipped, DoubleTapped and
            // Deleted never fire.
            case MotionEvent.ACTION_UP:
                if (current == null) return super.onTouchEvent(event);
                if (moved && listener != null) listener.onStickerDragFinished(current);
                return true;
            default:
                return current != null || super.onTouchEvent(event);
        }
    }

    /** Moves the sticker back so its centre stays within the view. */
    private void keepInside(Sticker sticker) {
        PointF c = sticker.getMappedCenter();
        float x = Math.max(0, Math.min(getWidth(), c.x));
        float y = Math.max(0, Math.min(getHeight(), c.y));
        sticker.matrix.postTranslate(x - c.x, y - c.y);
    }

    /** Writes the view (background, children, stickers) to the file: PNG for a .png name, else JPEG. */
    public void save(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        boolean png = file.getName().toLowerCase(Locale.ROOT).endsWith(".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
    }
}
