// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer, not served by any
// registry here; the real one renders through native pdfium): shows one page of a PDF file, rendered
// by Apache PDFBox, and turns pages on a swipe.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfBoxPages;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean bestQuality;
    private File file;
    private boolean swipe, horizontal, night;
    private OnPageChangeListener pageListener;
    private Bitmap bitmap;
    private int page, pageCount;
    private float downX, downY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ARGB_8888 page bitmaps when true, RGB_565 otherwise. */
    public void useBestQuality(boolean bestQuality) {
        this.bestQuality = bestQuality;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Renders page index (clamped to the document) at density pixels per point; false if the file can't be read. */
    private boolean show(int index) {
        try (PDDocument doc = PDDocument.load(file)) {
            pageCount = doc.getNumberOfPages();
            page = Math.max(0, Math.min(index, pageCount - 1));
            float[] size = PdfBoxPages.size(doc, page);
            float density = getResources().getDisplayMetrics().density;
            int w = Math.max(1, Math.round(size[0] * density));
            int h = Math.max(1, Math.round(size[1] * density));
            Bitmap b = Bitmap.createBitmap(w, h, bestQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            PdfBoxPages.render(doc, page, b, 0, 0, w, h);
            if (night) {
                int[] px = new int[w * h];
                b.getPixels(px, 0, w, 0, 0, w, h);
                for (int i = 0; i < px.length; i++) px[i] ^= 0x00FFFFFF;
                b.setPixels(px, 0, w, 0, 0, w, h);
            }
            bitmap = b;
            invalidate();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e("PDFView", "cannot show " + file, e);
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float s = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * s) / 2, top = (getHeight() - bitmap.getHeight() * s) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * s, top + bitmap.getHeight() * s), paint);
    }

    /** A swipe along the scroll direction turns to the next or previous page. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!swipe || bitmap == null) return super.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            float d = horizontal ? e.getX() - downX : e.getY() - downY;
            int next = page + (d < 0 ? 1 : -1);
            if (Math.abs(d) > 4 * ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && next >= 0 && next < pageCount && show(next) && pageListener != null) {
                pageListener.onPageChanged(page, pageCount);
            }
        }
        return true;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean swipe = true, horizontal, night;
        private OnPageChangeListener pageListener;
        private OnLoadCompleteListener loadListener;

        private Configurator(File file) {
            this.file = file;
        }

        /** 0-based; beyond the document it is clamped to the first or last page. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageListener = listener;
            return this;
        }

        /** PDFBox always draws the annotations' appearance. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadListener = listener;
            return this;
        }

        /** The page is shown whole, so there is nothing to scroll. */
        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator nightMode(boolean night) {
            this.night = night;
            return this;
        }

        /** Opens and renders at once, then reports the page count and the page shown. */
        public void load() {
            PDFView v = PDFView.this;
            v.file = file;
            v.swipe = swipe;
            v.horizontal = horizontal;
            v.night = night;
            v.pageListener = pageListener;
            v.bitmap = null;
            v.page = v.pageCount = 0;
            v.invalidate();
            if (!v.show(defaultPage)) return;
            if (loadListener != null) loadListener.loadComplete(v.pageCount);
            if (pageListener != null) pageListener.onPageChanged(v.page, v.pageCount);
        }
    }
}
