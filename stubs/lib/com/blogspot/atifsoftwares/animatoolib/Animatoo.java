// Stand-in for the Animatoo library (not served by any registry here): the one screen transition the app uses.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

public class Animatoo {
    /** Fades the next screen in over the current one, when the context is an Activity. */
    public static void animateFade(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
