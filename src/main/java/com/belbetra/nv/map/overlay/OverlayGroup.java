/*
 * A keyed, sortable bucket of overlays: a hot list and a list of focus items, plus a priority used
 * by compareTo and a visibility flag. Both lists are created in the constructor and released by
 * destroy.
 */
package com.belbetra.nv.map.overlay;

import java.util.ArrayList;

public class OverlayGroup implements Comparable<OverlayGroup>{

    public String key;
    public ArrayList<Overlay> hotlist;
    public ArrayList<Overlay> focusItem;
    public int priority = 0;
    // 是否显示
    public boolean visible = true;

    public OverlayGroup() {
        // 热点
        this.hotlist = new ArrayList<Overlay>();
        // 焦点项
        this.focusItem = new ArrayList<Overlay>();
    }

    /**
     * 优先级比较，用于排序
     */
    public int compareTo( OverlayGroup itemData ) {
        if (itemData == null) {
            return 1;
        }
        // Orders by ascending priority; for example, priority 2 against 5 gives -1. A null
        // argument gives 1, so this group sorts after null.
        return (this.priority < itemData.priority) ? -1 : ((this.priority == itemData.priority) ? 0 : 1);
    }
    
    /**
     * Clears and then nulls both lists, so clearFocusItem or the single-overlay setFocusItem throw
     * NullPointerException afterwards unless new lists are set through the setters.
     */
    public void destroy(){
        this.hotlist.clear();
        this.focusItem.clear();
        this.hotlist = null;
        this.focusItem = null;
    }
    
    public void clearFocusItem() {
        this.focusItem.clear();
    }

    public ArrayList<Overlay> getFocusItem() {
        return focusItem;
    }

    public ArrayList<Overlay> getHotlist() {
        return hotlist;
    }

    public String getKey() {
        return key;
    }
    
    public int getPriority() {
        return priority;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Appends one overlay, unlike the list overload below, which replaces the whole list
     * reference.
     */
    public void setFocusItem(Overlay focue) {
        this.focusItem.add(focue);
    }

    public void setFocusItem( ArrayList<Overlay> items ) {
        this.focusItem = items;
    }

    public void setHotlist( ArrayList<Overlay> items ) {
        this.hotlist = items;
    }

    public void setKey( String key ) {
        this.key = key;
    }

    public void setPriority( int priority ) {
        this.priority = priority;
    }

    public void setVisible( boolean visible ) {
        this.visible = visible;
    }
}
