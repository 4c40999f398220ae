// Stand-in for Google Play services vision's TextRecognizer (not served by any registry here): hands
// the frame's pixels to the tesseract OCR engine (the `tesseract` command); not operational where that
// can't be run.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * This stub runs the tesseract command on a PNG copy of the frame instead of the on-device Play
 * services model, and isOperational starts that command on each call.
 */
public class TextRecognizer {
    private TextRecognizer() {}

    public boolean isOperational() {
        try {
            Process p = new ProcessBuilder("tesseract", "--version").redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            return p.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** The paragraphs tesseract reads in the frame's bitmap, keyed 0..n-1; empty if not operational. */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null || !isOperational()) return blocks;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            ImageIO.write(image, "png", png);
            Process p = new ProcessBuilder("tesseract", png.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            // Blocks are tesseract's paragraphs split at blank lines, with no position data.
            for (String paragraph : text.split("\\n\\s*\\n")) {
                if (!paragraph.trim().isEmpty()) blocks.put(blocks.size(), new TextBlock(paragraph.trim()));
            }
        } catch (IOException | InterruptedException e) {
            Log.e("TextRecognizer", "tesseract failed", e);
        } finally {
            if (png != null) png.delete();
        }
        return blocks;
    }

    public static class Builder {
        public Builder(Context context) {}

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
