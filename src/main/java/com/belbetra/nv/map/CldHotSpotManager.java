/*
 * Keeps named groups of map overlays, each with a zindex and an optional set of focus items, and
 * turns them into the list drawn on each frame. Every change to groups, focus, group visibility or
 * the customized-layer switch goes through refresh. Refresh re-sorts the groups by zindex and
 * rebuilds visibleOverlays in that order, leaving out hidden groups and, while switched off,
 * customized groups. It also moves each group's focus items to the end of that group's run.
 * drawHotSpot filters visibleOverlays into drawOverlays for the current scale and sets each
 * marker's screen rectangle, and the click methods hit-test against that same drawOverlays list,
 * so clicks only see what was last drawn.
 */
package com.belbetra.nv.map;

import android.text.TextUtils;

import com.belbetra.nv.location.CoordinateConverter2;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 海图图层管理
 */
public class CldHotSpotManager {

    /**
     * Created by getInstatnce on first use and reset to null by destroy, so the next getInstatnce
     * call builds a fresh manager.
     */
    private static CldHotSpotManager instance;
    /**
     * Group storage keyed by group key; refresh replaces this map with a LinkedHashMap whose
     * iteration order is ascending zindex.
     */
    private HashMap<String, HotSpotGroupStorage> hotSpotGroups = new HashMap<String, HotSpotGroupStorage>();
    /**
     * Keys of groups added with custom set to true; refresh skips these while
     * customizedLayerVisible is false. No shown method removes a key from this list, so a key
     * stays customized after its group is removed and added again.
     */
    private ArrayList<String> customizedKeys = new ArrayList<String>();
    private boolean customizedLayerVisible = true;
    /**
     * Flattened overlays of all shown groups in draw order, rebuilt from scratch by each refresh.
     */
    private ArrayList<Overlay> visibleOverlays = new ArrayList<Overlay>();
    /**
     * Subset of visibleOverlays that passed the screen filter on the last drawHotSpot; each draw
     * clears and refills this same list, and the click methods search it.
     */
    private ArrayList<Overlay> drawOverlays = new ArrayList<Overlay>();

    /**
     * When false, drawHotSpot does nothing, so drawOverlays keeps its last contents and clicks
     * still test against them.
     */
    public boolean isDrawHotSpot = true;
    /**
     * Keys hidden through setHotSpotGroupVisibleByKey; their groups stay stored, but refresh
     * leaves them out of visibleOverlays.
     */
    private ArrayList<String> hiddenGroupKeys = new ArrayList<String>();
    /**
     * Created on the first refresh and reused afterwards.
     */
    private MapComparator comparator;
    /**
     * Receives all overlays hit by a click when no item's own listener consumed it.
     */
    private IOverlayListener overlayListener;

    /**
     * One group holds its overlays, the zindex that orders it among groups, and the focus items
     * that refresh moves to the end of the group's run in visibleOverlays.
     */
    private class HotSpotGroupStorage {
        public ArrayList<Overlay> hotlist = new ArrayList<Overlay>();
        public int zindex = 0;
        /**
         * Either setFocusItem overload replaces the whole focus set; setHotSpotGroupFocus only
         * passes items already present in hotlist.
         */
        private ArrayList<Overlay> focusItems = new ArrayList<Overlay>();

        public void clearFocusItem() {
            focusItems.clear();
        }

        public ArrayList<Overlay> getFocusItem() {
            return focusItems;
        }

        public void setFocusItem(Overlay item) {
            clearFocusItem();
            focusItems.add(item);
        }

        public void setFocusItem(ArrayList<Overlay> items) {
            clearFocusItem();
            focusItems.addAll(items);
        }
    }

    /**
     * Orders group entries by ascending zindex using comparisons rather than subtraction, so
     * extreme values can't overflow. For example, zindex 5, 1 and 3 sort to 1, 3, 5. Equal zindex
     * compares as 0, and because Collections.sort is stable those groups keep the order they had
     * in the previous map.
     */
    private class MapComparator implements Comparator<Map.Entry<String, HotSpotGroupStorage>> {

        @Override
        public int compare(Map.Entry<String, HotSpotGroupStorage> e1, Map.Entry<String, HotSpotGroupStorage> e2) {
            int compVal = 0;
            if (e1.getValue().zindex < e2.getValue().zindex) {
                compVal = -1;
            } else if (e1.getValue().zindex > e2.getValue().zindex) {
                compVal = 1;
            }
            return compVal;
        }
    }

    /**
     * 根据比例尺索引计算需要绘制的热点及其屏幕区域
     * 
     * @param scaleIndex
     *            比例尺索引
     * @return 需要绘制的热点集合
     */
    private synchronized ArrayList<Overlay> getHotSpotDrawData(int scaleIndex) {
        // drawOverlays is the shared field, so the returned list is the same object each time and
        // its contents change on the next draw.
        drawOverlays.clear();
        // Polygons, lines, polylines, circles and text pass through with no screen test; every
        // other overlay is projected to the screen first.
        for (Overlay overlay : visibleOverlays) {
            if (overlay instanceof MapPolygon) {
                MapPolygon polygon = (MapPolygon) overlay;
                drawOverlays.add(polygon);
            } else if (overlay instanceof MapLine) {
                MapLine line = (MapLine) overlay;
                drawOverlays.add(line);
            } else if(overlay instanceof MapPolyLine){
            	MapPolyLine polyLine = (MapPolyLine) overlay;
            	drawOverlays.add(polyLine);
            } else if (overlay instanceof MapCircle) {
                MapCircle circle = (MapCircle) overlay;
                drawOverlays.add(circle);
            } else if (overlay instanceof MapText) {
                MapText mapText = (MapText) overlay;
                drawOverlays.add(mapText);
            } else {
                // A null projection or a negative x or y drops the overlay for this frame.
                HPDefine.HPPoint drawPos = CoordinateConverter2.worldToScreenIfVisible(
                        scaleIndex, overlay.getPosition(), false);
                if (null == drawPos || drawPos.x < 0 || drawPos.y < 0) {
                    continue;
                }
                // Among projected overlays only MapMarker instances are added; any other projected
                // type is dropped.
                if (overlay instanceof MapMarker) {
                    MapMarker marker = (MapMarker) overlay;
                    int picWidth = marker.getWidth();
                    int picHeight = marker.getHeight();
                    // A marker with zero width or height has no area and is skipped.
                    if (picWidth == 0 || picHeight == 0) {
                        continue;
                    }
                    // Only align types 32 and 512 set this rectangle below; other align types
                    // leave its fields unchanged.
                    HPDefine.HPIRect rect = overlay.getRect();
                    // The draw position is the projected point plus the marker's screen offset,
                    // whatever the align type.
                    marker.setDrawX(drawPos.x + marker.getxScreenOffset());
                    marker.setDrawY(drawPos.y + marker.getyScreenOffset());
                    // 居中对齐
                    if (marker.getAlignType() == 32) {
                        rect.left = (short) (drawPos.x
                                + marker.getxScreenOffset() - picWidth / 2);
                        rect.top = (short) (drawPos.y
                                + marker.getyScreenOffset() - picHeight / 2);
                        rect.right = (short) (drawPos.x
                                + marker.getxScreenOffset() + picWidth / 2);
                        rect.bottom = (short) (drawPos.y
                                + marker.getyScreenOffset() + picHeight / 2);
                    // 底部对齐
                    } else if (marker.getAlignType() == 512) {
                        rect.left = (short) (drawPos.x
                                + marker.getxScreenOffset() - picWidth / 2);
                        rect.top = (short) (drawPos.y
                                + marker.getyScreenOffset() - picHeight);
                        rect.right = (short) (drawPos.x
                                + marker.getxScreenOffset() + picWidth / 2);
                        rect.bottom = (short) (drawPos.y
                                + marker.getyScreenOffset());
                    }
                    drawOverlays.add(overlay);
                }
            }
        }
        return drawOverlays;
    }

    /**
     * 获取单例
     */
    public static CldHotSpotManager getInstatnce() {
        if (instance == null) {
            instance = new CldHotSpotManager();
        }
        return instance;
    }

    /**
     * 添加热点图层
     * 
     * @param key
     *            图层组标识
     * @param zindex
     *            图层组显示优先级
     * @param items
     *            图层组热点集合
     */
    public synchronized void addHotSpotGroup(String key, int zindex,
            ArrayList<Overlay> items) {
        // Delegates with custom false, so the key is not added to customizedKeys, though an entry
        // already there is left in place.
        addHotSpotGroup(key, zindex, items, false);
    }

    /**
     * 添加热点图层
     * 
     * @param key
     *            图层组标识
     * @param zindex
     *            图层组显示优先级
     * @param items
     *            图层组热点集合
     * @param custom
     *            是否为自定义图层组
     */
    public synchronized void addHotSpotGroup(String key, int zindex,
            ArrayList<Overlay> items, boolean custom) {
        // Null or empty items are ignored, so this method can neither create nor empty a group;
        // removeHotSpotGroup drops one.
        if (items == null || items.size() == 0) {
            return;
        }
        // For an existing key the passed zindex is ignored and only the overlays are replaced.
        // replaceHotSpotGroup already calls refresh, so refresh runs twice on this path.
        if (hotSpotGroups.containsKey(key)) {
            // 已存在则替换为新的热点集合
            replaceHotSpotGroup(key, items);
        } else {
            HotSpotGroupStorage itemStorage = new HotSpotGroupStorage();
            itemStorage.zindex = zindex;
            // The caller's list is copied, so later changes to it do not alter the group.
            ArrayList<Overlay> hlist = new ArrayList<Overlay>();
            hlist.addAll(items);
            itemStorage.hotlist = hlist;
            hotSpotGroups.put(key, itemStorage);
        }
        if (custom) {
            // A null or empty key is never recorded as customized, and each key is recorded at
            // most once.
            if (!TextUtils.isEmpty(key) && !customizedKeys.contains(key)) {
                customizedKeys.add(key);
            }
        }
        refresh();
    }

    /**
     * 清空热点图层
     */
    public synchronized void clearHotSpot() {
        // Drops all groups without calling refresh; drawOverlays and customizedKeys are left as
        // they are, so clicks still hit the last drawn overlays until the next draw.
        hotSpotGroups.clear();
        visibleOverlays.clear();
        hiddenGroupKeys.clear();
        System.gc();
    }

    /**
     * 释放资源
     */
    public synchronized void destroy() {
        // Besides clearing, this detaches the singleton so getInstatnce builds a new manager; this
        // object's visibleOverlays and hotSpotGroups are null afterwards, so it must not be used
        // again.
        hotSpotGroups.clear();
        visibleOverlays.clear();
        hiddenGroupKeys.clear();
        visibleOverlays = null;
        hotSpotGroups = null;
        comparator = null;
        instance = null;
        System.gc();
    }

    /**
     * 绘制海图热点
     * 
     * @param level
     *            比例尺索引
     */
    protected synchronized void drawHotSpot(int level) {
        // getHotSpotDrawData fills the drawOverlays field as a side effect, so its return value is
        // not needed here.
        if (isDrawHotSpot) {
            getHotSpotDrawData(level);
            if (drawOverlays.size() > 0) {
                OverlayUtil.drawOverlay(level, drawOverlays);
            }
        }
    }

    /**
     * 根据key查找热点
     * 
     * @param key
     *            图层唯一标识
     * @return overlay 图层组热点集合
     */
    public synchronized ArrayList<Overlay> getHotSpot(String key) {
        // Returns the group's own hotlist object, or null for an unknown key; replaceHotSpotGroup
        // and removeHotSpotGroup later refill or clear that same list.
        return hotSpotGroups.containsKey(key) ? hotSpotGroups.get(key).hotlist
                : null;
    }

    /**
     * 根据key查找获取图层组 focus热点集合
     * 
     * @param key
     *            图层唯一标识
     * @return 图层组 focus热点集合
     */
    public synchronized ArrayList<Overlay> getHotSpotGroupFocus(String key) {
        // Returns the group's own focus list, or null for an unknown key.
        HotSpotGroupStorage group = hotSpotGroups.get(key);
        if (group != null) {
            return group.getFocusItem();
        } else {
            return null;
        }
    }

    /**
     * 是否点击热点
     * 
     * @param x
     *            屏幕触点X坐标
     * @param y
     *            屏幕触点Y坐标
     * @return 拾取出的热点对象
     */
    public synchronized Overlay isClickHotSpot(float x, float y) {
        // Picking is left to OverlayUtil over the overlays drawn last; no listener is notified
        // here.
        return OverlayUtil.isClickHotSpot(x, y, drawOverlays);
    }

    /**
     * 判断数据中是否包含某组标识
     * 
     * @param key
     *            组标识
     * @return 是否包含
     */
    public synchronized boolean isContainsHotspots(String key) {
        return hotSpotGroups.containsKey(key);
    }

    public boolean isCustomizedLayerVisible() {
        return customizedLayerVisible;
    }

    /**
     * 通知点击热点
     * 
     * @param x
     *            屏幕触点X坐标
     * @param y
     *            屏幕触点Y坐标
     * @return 是否点中热点
     */
    public synchronized boolean notifyClickHotSpotList(float x, float y) {
        // Touch coordinates are rounded to whole pixels before the rectangle test, so 10.5 becomes
        // 11.
        int ix = Math.round(x);
        int iy = Math.round(y);
        ArrayList<Overlay> overlayList = new ArrayList<Overlay>();
        int len = drawOverlays.size();
        if (len > 0) {
            // Walks from the last drawn overlay to the first, so later-drawn overlays are tested
            // first. Each visible, clickable hit is collected, and if its own listener returns
            // true the method returns at once without calling overlayListener.
            for (int i = len - 1; i >= 0; i--) {
                Overlay overlay = drawOverlays.get(i);
                if (overlay.isVisible() && overlay.isCanClick()
                        && OverlayUtil.inRect(ix, iy, overlay.getRect())) {
                    overlayList.add(overlay);
                    Overlay.IOverlayOnClickListener itemClickListener = overlay
                            .getOnClickListener();
                    if (itemClickListener != null) {
                        if (itemClickListener.onClick(overlay, 0)) {
                            return true;
                        }
                    }
                }
            }
            // When no item listener consumed the click, all collected hits go to overlayListener
            // together, topmost first. The click counts as handled even if no listener is set.
            if (overlayList.size() > 0) {
                if (null != overlayListener) {
                    overlayListener.onClick(overlayList);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 按优先级重新排序图层组并刷新可见热点
     */
    public synchronized void refresh() {
        // Builds a new map in zindex order and swaps it into hotSpotGroups, so all later
        // iterations follow that order.
        LinkedHashMap<String, HotSpotGroupStorage> linkedHashMap = new LinkedHashMap<String, HotSpotGroupStorage>();
        linkedHashMap.clear();
        // drawOverlays is not touched here; it only changes on the next draw.
        visibleOverlays.clear();
        List<Map.Entry<String, HotSpotGroupStorage>> list = new ArrayList<Map.Entry<String, HotSpotGroupStorage>>(
                hotSpotGroups.entrySet());
        if (comparator == null) {
            comparator = new MapComparator();
        }
        Collections.sort(list, comparator);
        for (Map.Entry<String, HotSpotGroupStorage> entry : list) {
            linkedHashMap.put(entry.getKey(), entry.getValue());
        }
        hotSpotGroups = linkedHashMap;
        for (String key : hotSpotGroups.keySet()) {
            // Customized groups are skipped only while the customized layer is switched off; the
            // groups themselves stay stored.
            if (!customizedLayerVisible && customizedKeys != null
                    && customizedKeys.contains(key)) {
                continue;
            }
            HotSpotGroupStorage storage = hotSpotGroups.get(key);
            ArrayList<Overlay> hotlist = storage.hotlist;
            if (hotlist != null) {
                // Each group's hotlist is sorted in place even when the group is hidden, so
                // getHotSpot callers also see the sorted order.
                OverlayUtil.sort(hotlist);
                if (!hiddenGroupKeys.contains(key)) {
                    ArrayList<Overlay> fousitems = storage.getFocusItem();
                    if (fousitems != null && fousitems.size() > 0) {
                        // focus热点放在最后，绘制在最上层
                        boolean isExist = false;
                        // Non-focus items keep their sorted order, and focus items are appended
                        // after them in focus order; focus items no longer in hotlist are skipped.
                        // For example, hotlist [A, B, C] with focus [B] yields A, C, B, with
                        // membership checked by equals.
                        for (Overlay overlay : hotlist) {
                            isExist = false;
                            for (Overlay focusItem : fousitems) {
                                if (overlay.equals(focusItem)) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                visibleOverlays.add(overlay);
                            }
                        }
                        for (Overlay overlay : fousitems) {
                            if (hotlist.contains(overlay)) {
                                visibleOverlays.add(overlay);
                            }
                        }
                    } else {
                        visibleOverlays.addAll(hotlist);
                    }
                }
            }
        }
    }

    /**
     * 通知删除某个key的热点集合
     * 
     * @param key
     *            图层组标识
     */
    public synchronized void removeHotSpotGroup(String key) {
        // Unknown keys do nothing and skip refresh. Otherwise the group's list is emptied in place
        // before the group is dropped, which also empties any list a caller got from getHotSpot.
        if (hotSpotGroups.containsKey(key)) {
            if (hiddenGroupKeys != null && hiddenGroupKeys.contains(key)) {
                hiddenGroupKeys.remove(key);
            }
            HotSpotGroupStorage storage = hotSpotGroups.get(key);
            ArrayList<Overlay> hotlist = storage.hotlist;
            storage.clearFocusItem();
            hotlist.clear();
            hotSpotGroups.remove(key);
            refresh();
        }
    }

    /**
     * 替换热点集合
     * 
     * @param key
     *            图层组标识
     * @param overlay
     *            图层组热点集合
     */
    public synchronized void replaceHotSpotGroup(String key,
            ArrayList<Overlay> overlay) {
        // Null or empty replacements and unknown keys are ignored. Focus is always cleared, so a
        // replacement drops the group's focus even when the same items return, and zindex is kept.
        if (overlay != null && overlay.size() != 0) {
            if (hotSpotGroups.containsKey(key)) {
                HotSpotGroupStorage storage = hotSpotGroups.get(key);
                storage.clearFocusItem();
                ArrayList<Overlay> hotlist = storage.hotlist;
                if (hotlist == null) {
                    hotlist = new ArrayList<Overlay>();
                }
                // The existing list object is refilled in place, so a list obtained from
                // getHotSpot now holds the new content.
                hotlist.clear();
                hotlist.addAll(overlay);
                refresh();
            }
        }
    }

    /**
     * 设置图层组Focus热点
     * 
     * @param key
     *            图层组标识
     * @param overlay
     *            热点
     */
    public synchronized void setHotSpotGroupFocus(String key, Overlay overlay) {
        // Only an overlay already in the group's hotlist becomes focus, and it must be a MapMarker
        // or the cast throws. This overload does not call refresh, so visibleOverlays keeps the
        // old order until the next refresh.
        HotSpotGroupStorage group = hotSpotGroups.get(key);
        if (group != null) {
            ArrayList<Overlay> itemlist = group.hotlist;
            MapMarker item = (MapMarker) overlay;
            if (itemlist.contains(item)) {
                group.setFocusItem(item);
            }
        }
    }

    /**
     * 设置图层组Focus热点
     * 
     * @param key
     *            图层组标识
     * @param focusItems
     *            图层组热点集合
     */
    public synchronized void setHotSpotGroupFocus(String key,
            ArrayList<Overlay> focusItems) {
        HotSpotGroupStorage group = hotSpotGroups.get(key);
        // Null or empty input and unknown keys leave focus unchanged. Items not in the group are
        // dropped, and if none remain the old focus is kept and no refresh runs; every item must
        // be a MapMarker or the cast throws.
        if (group != null && focusItems != null && focusItems.size() > 0) {
            ArrayList<Overlay> itemlist = group.hotlist;
            ArrayList<Overlay> itemlist2 = new ArrayList<Overlay>();
            for (Overlay item : focusItems) {
                MapMarker marker = (MapMarker) item;
                if (itemlist.contains(marker)) {
                    itemlist2.add(marker);
                }
            }
            if (itemlist2.size() > 0) {
                group.setFocusItem(itemlist2);
                refresh();
            }
        }
    }

    /**
     * 设置热点组可见性
     * 
     * @param key
     *            图层组标识
     * @param visible
     *            可见性
     * @return 是否成功设置
     */
    public synchronized boolean setHotSpotGroupVisibleByKey(String key,
            boolean visible) {
        // Hiding returns true even if the key was already hidden, but showing returns true only if
        // the key was actually hidden; unknown keys return false.
        boolean isContain = isContainsHotspots(key);
        if (isContain) {
            if (visible) {
                if (hiddenGroupKeys.contains(key)) {
                    hiddenGroupKeys.remove(key);
                    refresh();
                    return true;
                }
            } else if (!visible) {
                if (!hiddenGroupKeys.contains(key)) {
                    hiddenGroupKeys.add(key);
                }
                refresh();
                return true;
            }
        }
        return false;
    }

    /**
     * 设置热点点击监听
     * 
     * @param HotSpotListener
     *            热点点击监听
     */
    public void setHotSpotListener(IOverlayListener HotSpotListener) {
        this.overlayListener = HotSpotListener;
    }

    /**
     * 显示自定义图层
     * 
     * @param isShow
     *            是否显示
     */
    public void showCustomizedLayer(boolean isShow) {
        // The flag applies to every key in customizedKeys, and refresh rebuilds visibleOverlays
        // with it at once.
        customizedLayerVisible = isShow;
        refresh();
    }

}
