// Stand-in for the zomato photofilters library (not served by any registry here): the pack of named filters the
// page editor lists, in its order, the first one leaving the image unchanged.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;
import com.zomato.photofilters.imageprocessors.Filter;
import java.util.ArrayList;
import java.util.List;

public class FilterPack {
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        Filter none = new Filter();
        none.name = "Non";
        filters.add(none);
        // name, saturation, contrast, brightness, red, green, blue gain
        filters.add(filter("Clarendon", 1.35f, 1.2f, 0, 0.95f, 1f, 1.08f));
        filters.add(filter("OldMan", 0.3f, 1.1f, 10, 1.1f, 1f, 0.8f));
        filters.add(filter("Mars", 1.2f, 1.1f, 0, 1.25f, 0.9f, 0.75f));
        filters.add(filter("Rise", 1.05f, 0.9f, 20, 1.08f, 1.02f, 0.9f));
        filters.add(filter("April", 1.1f, 1f, 15, 1.05f, 0.95f, 1.05f));
        filters.add(filter("Amazon", 1.2f, 1.1f, 0, 0.9f, 1.15f, 0.95f));
        filters.add(filter("Starlit", 0f, 1.3f, -10, 1f, 1f, 1.08f));
        filters.add(filter("Whisper", 0.6f, 0.85f, 25, 1f, 1f, 1f));
        filters.add(filter("Lime", 1.15f, 1.05f, 5, 1f, 1.12f, 0.85f));
        filters.add(filter("Haan", 0.9f, 1.15f, 0, 1.02f, 1.05f, 0.95f));
        filters.add(filter("Bluemess", 0.8f, 1f, 0, 0.85f, 0.95f, 1.25f));
        filters.add(filter("Adele", 0f, 1f, 0, 1f, 1f, 1f));
        filters.add(filter("Cruz", 0f, 1.4f, 5, 1.05f, 1f, 0.95f));
        filters.add(filter("Metropolis", 0.4f, 1.35f, -5, 0.95f, 1f, 1.05f));
        filters.add(filter("Audrey", 0f, 1.1f, 0, 1.1f, 1f, 0.85f));
        return filters;
    }

    // Saturation, then contrast about mid-grey, then per-channel gain plus a brightness offset.
    private static Filter filter(String name, float saturation, float contrast, float brightness, float r, float g, float b) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        float t = 128f * (1 - contrast);
        cm.postConcat(new ColorMatrix(new float[] {
                contrast, 0, 0, 0, t, 0, contrast, 0, 0, t, 0, 0, contrast, 0, t, 0, 0, 0, 1, 0}));
        cm.postConcat(new ColorMatrix(new float[] {
                r, 0, 0, 0, brightness, 0, g, 0, 0, brightness, 0, 0, b, 0, brightness, 0, 0, 0, 1, 0}));
        return new Filter(name, cm.getArray());
    }
}
