package com.ixmetra.highspeedgo.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The press feedback of a menu cell: a short shrink and spring back.
 */
public class ViewAnimUtils {

	public static Animator animate(View view) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.85f, 1f),
				ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.85f, 1f));
		set.setDuration(200);
		return set;
	}
}
