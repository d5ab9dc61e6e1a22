/*
 * Animates the map scale between two map levels. Both levels are turned into scale values once,
 * when the object is built. Each frame then writes the value for that frame into the frame bundle
 * under "scalValue".
 */
package com.belbetra.nv.anim;

import com.belbetra.nv.env.CldNvBaseEnv;

public class MapScaleAnimation extends CldMapAnimation {
    public int fromLevel;
    public int fromScale;
    public int toLevel;
    public int toScale;

    /**
     * Both scale values come from the map view at construction time, so the HP system environment
     * and its map view must already exist when this runs.
     */
    public MapScaleAnimation(int cldLevel, int cldLevel2) {
        this.fromLevel = cldLevel;
        this.toLevel = cldLevel2;
        this.fromScale = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleValue(this.fromLevel);
        this.toScale = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleValue(this.toLevel);
    }

    @Override // com.belbetra.nv.anim.CldMapAnimation
    protected void applyNextFrame(float f, CldAnimationFrame cldAnimationFrame, boolean z) {
        int i;
        if (z) {
            i = this.toScale;
        } else {
            i = (int) (((float) this.fromScale) + (((float) (this.toScale - this.fromScale)) * f));
        }
        cldAnimationFrame.bundle.putInt("scalValue", i);
    }

    @Override // com.belbetra.nv.anim.CldMapAnimation
    protected int getType() {
        return 1;
    }
}
