/*
 * Holds an IntValueListener and hands it only to subclasses through getListener.
 */
package com.belbetra.nv.anim;

public class AnimationHolder {
    private IntValueListener listener;

    protected IntValueListener getListener() {
        return this.listener;
    }
}
