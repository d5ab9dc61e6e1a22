/*
 * A callback that receives a single changed int value.
 */
package com.belbetra.nv.anim;

public interface IntValueListener {
    void onValueChanged(int i);
}
