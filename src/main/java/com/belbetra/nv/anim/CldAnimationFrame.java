/*
 * Holds the reusable Bundle through which an animation hands each frame's values to the
 * dispatcher.
 */
package com.belbetra.nv.anim;

import android.os.Bundle;

public class CldAnimationFrame {
	 public Bundle bundle = new Bundle();
}
