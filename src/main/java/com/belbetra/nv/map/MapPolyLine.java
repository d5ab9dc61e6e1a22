/*
 * Holds the world points of a polyline: the constructor turns clicking off and starts with an
 * empty list, and setCldWorldPoints replaces that list with the caller's list by reference.
 */
package com.belbetra.nv.map;

import hmi.packages.HPDefine;

import java.util.ArrayList;

public class MapPolyLine extends MapLineBase {
    private ArrayList<HPDefine.HPWPoint> cldWorldPoints;

    public MapPolyLine() {
        this.setCanClick(false);
        cldWorldPoints = new ArrayList<HPDefine.HPWPoint>();
    }

    protected ArrayList<HPDefine.HPWPoint> getCldWorldPoints() {
        return this.cldWorldPoints;
    }

    public void setCldWorldPoints(ArrayList<HPDefine.HPWPoint> cldWorldPoints) {
        this.cldWorldPoints = cldWorldPoints;
    }

}
