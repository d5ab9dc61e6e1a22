/*
 * Keeps two lists of map overlays, a general one and a custom-layer one, plus a scratch list
 * rebuilt on every draw. Adding or removing re-sorts both lists. drawCustomMark projects each
 * overlay to the screen, sets marker draw points and hit rectangles, and hands the collected set
 * to OverlayUtil for the given view. Click handling then tests taps against the stored rectangles,
 * and marker rectangles are only set during drawing. The custom list is drawn only while the
 * hot-spot manager reports the customized layer visible, but it is hit-tested regardless. One
 * shared instance is reached through getInstatnce.
 */
package com.belbetra.nv.map;

import android.view.View;
import android.view.ViewGroup;

import com.belbetra.nv.location.CoordinateConverter2;

import hmi.packages.HPDefine;

import java.util.ArrayList;

/**
 * 类描述：自定义覆盖物管理类
 * 
 */
public class CldCustomMarkManager {

    /**
     * Cap on the combined size of both lists; only the list-taking add methods check it, and the
     * single-item adds ignore it.
     */
    final private int maxOverlayCount = 9999;
    
    private boolean enabled = true;
	
	private static CldCustomMarkManager instance;
	
	/**
	 * General overlays: drawn on every pass and searched before the custom list on clicks.
	 */
	private ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	
	/**
	 * Custom-layer overlays: drawn only while the customized layer is visible.
	 */
	private ArrayList<Overlay> customOverlays = new ArrayList<Overlay>();
	
	/**
	 * Scratch list cleared and refilled by drawCustomMark on each draw and passed to
	 * OverlayUtil.drawOverlay; it does not mirror the stored overlays.
	 */
	private ArrayList<Overlay> drawnOverlays = new ArrayList<Overlay>();
	
	/**
	 * Receives every overlay hit by a tap when no per-overlay listener consumed the tap.
	 */
	public IOverlayListener customMarkListener;
	
	public CldCustomMarkManager() {
	    
	}
	
	/**
	 * Created on first call and shared afterwards; destroy() clears it, so the next call builds a
	 * fresh, empty manager.
	 */
	public static CldCustomMarkManager getInstatnce() {
		if(instance == null)
			instance = new CldCustomMarkManager();
		return instance;
	}
	
	/**
	 * 添加自定义覆盖物
	 * @param q 覆盖物列表
	 * @return 0表示成功，-1表示列表为空或超过数量上限
	 */
	public int addOverlay(ArrayList<Overlay> q) {
		int result = -1;
		synchronized(overlays) {
			if(q != null) {
				// The cap counts every incoming entry, including nulls and duplicates that are
				// then skipped. E.g. 9,990 stored plus a batch of 10 gives 10,000, so the whole
				// batch is refused with -1 and nothing is added. An empty batch passes and still
				// re-sorts.
				if((q.size()+overlays.size()+customOverlays.size()) <= maxOverlayCount) {
					for(int i=0; i<q.size(); i++) {
						Overlay v = q.get(i);
						if(v != null) {
							if(!overlays.contains(v))
								overlays.add(v);
						}
					}
					refresh();
					result = 0;
				}
			}
		}
		return result;
	}
	
	/**
	 * Unlike the list version, this ignores the cap and does not filter null; a new entry triggers
	 * a re-sort, and a duplicate does nothing.
	 */
	public void addOverlay(Overlay o) {
		synchronized(overlays) {
			if(!overlays.contains(o)) {
				overlays.add(o);
				refresh();
			}
		}
	}
	
	/**
	 * Same as the list addOverlay but fills the custom-layer list; the cap is shared, so either
	 * list uses room the other could need.
	 */
	public int addOverlayCustom(ArrayList<Overlay> q) {
		int result = -1;
		synchronized(overlays) {
			if(q != null) {
				if((q.size()+customOverlays.size()+overlays.size()) <= maxOverlayCount) {
					for(int i=0; i<q.size(); i++) {
						Overlay v = q.get(i);
						if(v != null) {
							if(!customOverlays.contains(v))
								customOverlays.add(v);
						}
					}
					refresh();
					result = 0;
				}
			}
		}
		return result;
	}
	
	public void addOverlayCustom(Overlay o) {
		synchronized(overlays) {
			if(!customOverlays.contains(o)) {
				customOverlays.add(o);
				refresh();
			}
		}
	}
	
	/**
	 * Empties all three lists under the general lock; the instance and its listener stay in place.
	 */
	public void clear() {
		synchronized(overlays) {
			overlays.clear();
			customOverlays.clear();
			drawnOverlays.clear();
		}
	}
	
	public boolean contains(Overlay o) {
		synchronized(overlays) {
			return overlays.contains(o);
		}
	}
	public boolean containsCustom(Overlay o) {
		// Locks on the custom list, whereas the mutators lock on the general list, so this does
		// not wait for an add or remove in progress.
		synchronized(customOverlays) {
			return customOverlays.contains(o);
		}
	}
	
	/**
	 * Nulls both stored lists and the shared instance; this object should not be used afterwards,
	 * and getInstatnce will then build a new one.
	 */
	public void destroy() {
		overlays = null;
		customOverlays = null;
		instance = null;
	}
	
	/**
	 * 绘制自定义覆盖物图元
	 */
	synchronized protected void drawCustomMark(int vsn) {
		// drawnOverlays is refilled from both lists in their sorted order, then handed over in one
		// call; nothing is drawn if it stays empty.
		synchronized(overlays) {
			drawnOverlays.clear();
			for(Overlay overlay : overlays) {
				drawOverlay(overlay);
			}
			if(CldHotSpotManager.getInstatnce().isCustomizedLayerVisible()) {
				for(Overlay overlay : customOverlays) {
					drawOverlay(overlay);
				}
			}
			if (drawnOverlays.size() > 0) {
				OverlayUtil.drawOverlay(vsn, drawnOverlays);
			}
		}
	}
	
    /**
     * Polygons, lines, polylines, circles and text are queued without projection. Every overlay is
     * then projected from its world position, and markers are queued only when that succeeds,
     * after their draw point and hit rectangle are set from the screen point plus the marker's
     * screen offset.
     */
    private void drawOverlay(Overlay overlay) {
        if (overlay instanceof MapPolygon) {
            MapPolygon po = (MapPolygon) overlay;
            drawnOverlays.add(po);
        } else if (overlay instanceof MapLine) {
            MapLine ml = (MapLine) overlay;
            drawnOverlays.add(ml);
        } else if (overlay instanceof MapPolyLine) {
            MapPolyLine mp = (MapPolyLine) overlay;
            drawnOverlays.add(mp);
        } else if (overlay instanceof MapCircle) {
            MapCircle mc = (MapCircle) overlay;
            drawnOverlays.add(mc);
        } else if (overlay instanceof MapText) {
            MapText mt = (MapText) overlay;
            drawnOverlays.add(mt);
        }
        
        HPDefine.HPWPoint w = overlay.getPosition();
        HPDefine.HPPoint p = CoordinateConverter2.winToPoint(w.x, w.y);
        if (p != null) {
            if(overlay instanceof MapMarker) {
                MapMarker m = (MapMarker)overlay;
                int w2 = m.getWidth();
                int h2 = m.getHeight();
                HPDefine.HPIRect r = overlay.getRect();
                m.setDrawX(p.x+m.getxScreenOffset());
                m.setDrawY(p.y+m.getyScreenOffset());
                // 32：中心对齐
                if(m.getAlignType() == 32) {
                    // E.g. screen x 100, offset 10, width 40 gives left 90 and right 130; halves
                    // use integer division, so an odd width of 41 yields a rectangle one pixel
                    // narrower.
                    r.left = (short)(p.x+m.getxScreenOffset()-w2/2);
                    r.top = (short)(p.y+m.getyScreenOffset()-h2/2);
                    r.right = (short)(p.x+m.getxScreenOffset()+w2/2);
                    r.bottom = (short)(p.y+m.getyScreenOffset()+h2/2);
                    
                // 512：底部对齐
                } else if(m.getAlignType() == 512) {
                    // The anchor sits on the bottom edge: screen y 300, offset 0 and height 50
                    // give top 250 and bottom 300.
                    r.left = (short)(p.x+m.getxScreenOffset()-w2/2);
                    r.top = (short)(p.y+m.getyScreenOffset()-h2);
                    r.right = (short)(p.x+m.getxScreenOffset()+w2/2);
                    r.bottom = (short)(p.y+m.getyScreenOffset());
                }
                // A marker with any other align type keeps its previous rectangle but still gets
                // the new draw point and is queued.
                drawnOverlays.add(overlay);
            }
        }
    }
	
	
	/**
	 * 获取自定义覆盖物图元
	 */
	public ArrayList<Overlay> getOverlayList() {
		synchronized(overlays) {
			// Returns the live list, not a copy; changes made through it bypass the re-sort and
			// the cap.
			return overlays;
		}
	}
	/**
	 * 获取自定义图层覆盖物图元
	 */
	public ArrayList<Overlay> getOverlayListCustom() {
		synchronized(customOverlays) {
			return customOverlays;
		}
	}
	
	/**
	 * 判断是否是点击自定义覆盖物图元
	 * @param x 屏幕X坐标
	 * @param y 屏幕Y坐标
	 * @return 被点击的覆盖物，没有时为null
	 */
	synchronized public Overlay isClickCustomMark(float x, float y) {
		// General overlays take priority: the custom list is searched only when no general overlay
		// is hit.
		Overlay overlayClick = OverlayUtil.isClickHotSpot(x, y, overlays);
		if(overlayClick == null) {
			overlayClick = OverlayUtil.isClickHotSpot(x, y, customOverlays);
		}
		return overlayClick;
	}
	
	/**
	 * 点击自定义覆盖物图元响应函数
	 * @param x 屏幕X坐标
	 * @param y 屏幕Y坐标
	 * @return true表示dispose(消耗掉)
	 */
	synchronized public boolean notifyClickCustomMarkList(float x, float y) {
		// The tap is rounded to whole pixels and tested against each overlay's stored rectangle,
		// from the last entry to the first, with the general list before the custom list.
		int intX = Math.round(x);
		int intY = Math.round(y);
		ArrayList<Overlay> obList = new ArrayList<Overlay>();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = overlays.get(i);
			HPDefine.HPIRect r = overlay.getRect();
			if(overlay.isVisible() && overlay.isCanClick() && OverlayUtil.inRect(intX, intY, r)) {
				obList.add(overlay);
                Overlay.IOverlayOnClickListener onClickListener = overlay.getOnClickListener();
                if (onClickListener != null) {
                    // The child id is looked up with the tap made relative to the rectangle's
                    // top-left corner. A listener returning true ends handling at once, so
                    // customMarkListener is skipped and later overlays are not checked.
                    boolean result = onClickListener.onClick(overlay, getClickChildId(intX - r.left, intY - r.top, overlay));
                    if(result) {
                        return true;
                    }
                }
			}
		}
		for (int i = customOverlays.size() - 1; i >= 0; i--) {
			Overlay overlay = customOverlays.get(i);
			HPDefine.HPIRect r = overlay.getRect();
			if(overlay.isVisible() && overlay.isCanClick() && OverlayUtil.inRect(intX, intY, r)) {
				obList.add(overlay);
                Overlay.IOverlayOnClickListener onClickListener = overlay.getOnClickListener();
                if (onClickListener != null) {
                    boolean result = onClickListener.onClick(overlay, getClickChildId(intX - r.left, intY - r.top, overlay));
                    if(result) {
                        return true;
                    }
                }
			}
		}
		// Any hit counts as consumed even without customMarkListener; e.g. two overlapping
		// overlays whose listeners both return false are delivered together in obList.
		if(obList.size() > 0) {
			if(customMarkListener != null) {
				customMarkListener.onClick(obList);
			}
			return true;
		}
        return false;
	}
	
    /**
     * 获取点击的view 视图，供MapMarker用户自定义view图片
     * 
     * @param screenX 相对X坐标
     * @param screenY 相对Y坐标
     * @param view 待检测的视图
     * @param x2 父视图累计的left偏移
     * @param y2 父视图累计的top偏移
     * @return 被点击的视图id，没有时为0
     */
    private int getClickChildId(float screenX, float screenY, View view, int x2, int y2) {
        // Negative relative coordinates mean the tap is left of or above the area, so 0, meaning
        // no id, is returned.
        if (screenX < 0 || screenY < 0 || null == view)
            return 0;
        if (view instanceof ViewGroup) {
            ViewGroup viewParent = (ViewGroup) view;
            int length = viewParent.getChildCount();
            if (length > 0) {
                // Children are checked last to first, and the first positive id wins. Each
                // recursive call shifts the tap by the parent's left and top. Only if no child
                // matches is the view's own bounds tested.
                for (int i = length - 1; i >= 0; i--) {
                    View child = viewParent.getChildAt(i);
                    if (child != null) {
                        int childId = getClickChildId(screenX - viewParent.getLeft(), screenY - viewParent.getTop(), child, x2 + view.getLeft(), y2 + view.getTop());
                        if (childId > 0) {
                            return childId;
                        }
                    }
                }
            }
        }
        if (screenX >= view.getLeft() && screenX <= view.getRight() && screenY >= view.getTop() && screenY <= view.getBottom())
            return view.getId();
        return 0;
    }
    
    private int getClickChildId(float screenX, float screenY, Overlay overlay) {
        if (screenX < 0 || screenY < 0 || null == overlay) {
            return 0;
        }
        // Only MapMarker overlays with a layout view can report a child id; all others give 0.
        if (overlay instanceof MapMarker) {
            MapMarker mark = (MapMarker) overlay;
            View view = mark.getLayout();
            if (view != null) {
                int id = getClickChildId(screenX, screenY, view, 0, 0);
                return id;
            }
        }

        return 0;
    }
    
	/**
	 * 对所有覆盖物进行排序
	 */
	public void refresh() {
		synchronized(overlays) {
			// The order set here decides drawing order, and because clicks scan from the end, it
			// also decides which overlay is tested first.
			OverlayUtil.sort(overlays);
			OverlayUtil.sort(customOverlays);
		}
	}
	
	public void remove(Overlay o) {
		synchronized(overlays) {
			// Removes only from the general list; an overlay held in the custom list is untouched.
			// Re-sorts only when something was actually removed.
			if(overlays.contains(o)) {
				overlays.remove(o);
				refresh();
			}
		}
	}
	
	public void removeCustom(Overlay o) {
		synchronized(overlays) {
			if(customOverlays.contains(o)) {
				customOverlays.remove(o);
				refresh();
			}
		}
	}
	
}
