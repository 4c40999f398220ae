// Stand-in for the FlagKit library (not served by any registry here): a plain placeholder flag, a solid
// rectangle whose colour comes from the country code, so different codes give different flags.
package com.jwang123.flagkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class FlagKit {
    public static Drawable drawableWithFlag(Context context, String countryCode) {
        float density = context.getResources().getDisplayMetrics().density;
        int mixed = countryCode.hashCode() * 0x9E3779B1;
        GradientDrawable flag = new GradientDrawable();
        flag.setShape(GradientDrawable.RECTANGLE);
        flag.setColor(0xFF000000 | (mixed >>> 8));
        flag.setSize(Math.round(28 * density), Math.round(20 * density));
        return flag;
    }
}
