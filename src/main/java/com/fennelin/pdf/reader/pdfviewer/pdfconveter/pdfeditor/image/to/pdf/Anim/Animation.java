/*
 * Plays a one-shot slide-in on a RecyclerView row by moving its itemView vertically back to its
 * resting position.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class Animation {

    public static void animate(RecyclerView.ViewHolder viewHolder, boolean goesDown) {

        AnimatorSet mAnimatorSet = new AnimatorSet();
        // The row starts 200 px below when goesDown is true, otherwise 200 px above, and reaches 0
        // after 400 ms.
        ObjectAnimator animatorTranslateY = ObjectAnimator.ofFloat(viewHolder.itemView, "translationY", goesDown == true ? 200 : -200, 0);
        animatorTranslateY.setDuration(400);


        mAnimatorSet.playTogether( animatorTranslateY);
        mAnimatorSet.start();
    }
}
