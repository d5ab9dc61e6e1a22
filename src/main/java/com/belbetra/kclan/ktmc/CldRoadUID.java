/*
 * Holds a road identifier as a pair of longs, a cell ID and a UID; Reset zeroes both, matching the
 * no-argument constructor.
 */
package com.belbetra.kclan.ktmc;

public class CldRoadUID {
    /** "cellID" */
    public long mCellID;

    /** "UID" */
    public long mUID;

    public CldRoadUID() {
        mCellID = 0;
        mUID = 0;
    }

    public CldRoadUID(long a_CellID, long a_UID) {
        mCellID = a_CellID;
        mUID = a_UID;
    }

    public void Reset() {
        mCellID = 0;
        mUID = 0;
    }
}
