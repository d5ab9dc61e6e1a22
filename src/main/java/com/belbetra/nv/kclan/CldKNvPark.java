/*
 * Keeps a car-park cache for the whole session and narrows it to the parks inside the current map
 * window, then tells the listener. The first updateParks call queries the full coordinate range
 * once and records the bounding box of the results. Later calls skip all work when the screen lies
 * outside that box. Below zoom level 4 they filter the full list directly. At level 4 and above
 * they rebuild a grid-thinned subset (tileParks) when the zoom changes or the centre moves more
 * than one screen span, then filter that subset. requestUpdate coalesces bursts of requests
 * through a Handler, and getVisibleParks hands out copies of the shared static state.
 */
package com.belbetra.nv.kclan;

import android.os.Handler;

import com.belbetra.log.CldLog;
import com.belbetra.njits.CarParkQuery;
import com.belbetra.njits.CldSzCarPark;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.map.CldMapApi;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CldKNvPark {
    private static List<CldSzCarPark> parks = null;  //本次会话周边的停车场
    /**
     * Bounding box of every park in parks, set by the first query; all four stay 0 when that query
     * returns nothing.
     */
    private static long minX = 0;
    private static long minY = 0;
    private static long maxX = 0;
    private static long maxY = 0;
    private static List<CldSzCarPark> tileParks = null; //本次会话周边、当前显示级别下的停车场
    private static List<CldSzCarPark> visibleParks = null;//当前屏幕内显示的停车场
    /**
     * Zoom level and centre for which tileParks was last built; the initial 0 always differs from
     * a level of 4 or more, so the first such call rebuilds.
     */
    private static int cachedZoomLevel = 0;
    private static HPDefine.HPWPoint cachedCenter = new HPDefine.HPWPoint();//屏幕中心坐标

    private ICldKNvParkListener listener;
    
	private static CldKNvPark instance;
	
	private CldKNvPark() {
       
	}
	
	public static CldKNvPark getInstance() {
        if (instance == null) {
            instance = new CldKNvPark();
        }
        return instance;
    }
	
	
	
	/**
	 * Only the first non-null listener is kept; later calls are ignored.
	 */
	public void setListener(ICldKNvParkListener listener) {
		if(null==this.listener){
			this.listener = listener;
		}
	}
	
	/**
	 * 获取当前屏幕内的停车场
	 */
	public List<CldSzCarPark> getVisibleParks() {
        // A new ArrayList is returned, so caller edits don't reach visibleParks and later
        // clear/addAll calls in updateParks don't change the caller's list.
        List<CldSzCarPark> visibleParksCopy = new ArrayList<CldSzCarPark>();
        if (visibleParks == null) {
            visibleParks = new LinkedList<CldSzCarPark>();
        }
        visibleParksCopy.addAll(visibleParks);
        return visibleParksCopy;
    }

	/**
	 * 请求更新停车场
	 */
	public void requestUpdate() {
		// Message 1 fires 3000 ms later; repeated calls queue more copies, which the handler
		// collapses.
		handler.sendEmptyMessageDelayed(1, 3000);
	}
	
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Dropping the other pending copies turns a burst into one update: requests at 0,
				// 1 and 2 s give a single update at 3 s, and the ones due at 4 and 5 s are
				// removed.
				handler.removeMessages(1);
				updateParks();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 获取停车场，并通知
	 */
	public void updateParks() {
	    if (parks == null) {   //本次会话第一次获取屏幕内的停车场，请求全国的停车场信息
            parks = new LinkedList<CldSzCarPark>();
            // The query fills these preallocated objects, and ret says how many (out[0] to
            // out[ret-1]) hold results.
            CldSzCarPark[] out = new CldSzCarPark[1260];
            for (int i = 0; i < out.length; i++) {
                out[i] = new CldSzCarPark();
            }
            // Runs only once per session, because parks is non-null afterwards even when ret is 0
            // or negative.
            int ret = CarParkQuery.queryCarPark(0, 0, 2147483647, 2147483647, out);
            if (ret > 0) {
                minX = out[0].x;
                minY = out[0].y;
                maxX = out[0].x;
                maxY = out[0].y;
                parks.add(out[0]);
                // Starts from out[0] so min and max are real park coordinates rather than 0.
                for (int i = 1; i < ret; i++) {
                    parks.add(out[i]);
                    minX = out[i].x < minX ? out[i].x : minX;
                    minY = out[i].y < minY ? out[i].y : minY;
                    maxX = out[i].x > maxX ? out[i].x : maxX;
                    maxY = out[i].y > maxY ? out[i].y : maxY;
                }
            }
        } 
        if (parks != null) {
            HPDefine.HPLRect rect = NaviEngineData.getInstance().viewRect;
            // Window corners in world coordinates; right-1 and bottom-1 keep the last corner on
            // the last pixel inside the view.
            HPDefine.HPWPoint[] hd = CldMapApi.getWinWorldRect(0, 0, rect.right - 1, rect.bottom - 1);
            // hd[0] is the minimum corner and hd[1] the maximum. When the screen lies wholly
            // outside the bounding box of all parks, the visible list is emptied, the listener is
            // notified and the method returns.
            if (hd[1].x < minX || hd[0].x > maxX || hd[1].y < minY || hd[0].y > maxY) {
                if (visibleParks == null) {
                    visibleParks = new LinkedList<CldSzCarPark>();
                } else {
                    visibleParks.clear();
                }
                if (listener != null) {
                    listener.onParkDataChanged();
                }
                return;
            }

            // At zoom below 4 the full list is scanned directly; the strict comparisons leave out
            // parks lying exactly on the screen edge.
            int zoomLevel = CldMapApi.getZoomLevel();
            List<CldSzCarPark> temp = new LinkedList<CldSzCarPark>();
            if (zoomLevel < 4) {
                for (CldSzCarPark park : parks) {
                    if (park.x > hd[0].x && park.x < hd[1].x
                            && park.y > hd[0].y
                            && park.y < hd[1].y) {
                        temp.add(park);
                    }
                }
            } else {
                long startX = hd[0].x;
                long endX = hd[1].x;
                long startY = hd[0].y;
                long endY = hd[1].y;
                HPDefine.HPWPoint center = new HPDefine.HPWPoint();
                center = CldMapApi.getMapCenter();
                // Rebuild test: with a screen 10000 units wide, a centre shift of 12000 rebuilds
                // tileParks, while a shift of 8000 reuses it.
                if (cachedZoomLevel != zoomLevel
                		|| Math.abs(cachedCenter.x - center.x) > endX - startX
                		|| Math.abs(cachedCenter.y - center.y) > endY - startY) {
                	if (tileParks == null) {
                		tileParks = new LinkedList<CldSzCarPark>();
                	}
                	tileParks.clear();
                	// Example: a world span of 51200 on a 1024-pixel-wide view gives
                	// 51200*128/1024 = 6400.
                	long tileWidth = ((hd[1].x - hd[0].x) * 128)
                        / rect.right; // 当前级别下的实际瓦片宽度。
                    // Despite the names, rowCount counts along X and colCount along Y. The loops
                    // start one tile before the screen and stop one tile after it, so 51200/6400 =
                    // 8 needs 10 tiles, and +3 leaves room for a partial tile.
                    long rowCount = (endX - startX) / tileWidth + 3;
                    long colCount = (endY - startY) / tileWidth + 3;
                    long tilesCount = rowCount * colCount;
                    byte[] tileParkNums = new byte[(int) tilesCount];
                    HPDefine.HPLRect[] tiles = new HPDefine.HPLRect[(int) tilesCount];
                    boolean bBreak = false;
                    int tileIndex = 0;
                    for (long rowStart = startX - tileWidth; rowStart < endX
                            + tileWidth; rowStart += tileWidth) {
                        for (long colStart = startY - tileWidth; colStart < endY
                                + tileWidth; colStart += tileWidth) {
                            // Stops filling once the array is full, so tileIndex never exceeds
                            // tilesCount.
                            if (tileIndex >= tilesCount) {
                                bBreak = true;
                                break;
                            }
                            tiles[tileIndex] = new HPDefine.HPLRect();
                            tiles[tileIndex].left = rowStart;
                            tiles[tileIndex].top = colStart;
                            tiles[tileIndex].right = rowStart + tileWidth;
                            tiles[tileIndex].bottom = colStart + tileWidth;
                            tileIndex++;
                        }
                        if (bBreak) {
                            break;
                        }
                    }
                    CldLog.logInfoNoTag("getParkInfo buffer: " + tilesCount + ", tile num: " + tileIndex);
                    long nextTileNums = tileIndex;
                    for (int tileCurIndex = 0; tileCurIndex < nextTileNums; tileCurIndex++) { // 瓦片号
                    	 for (CldSzCarPark park : parks) {
                    		// Each tile accepts at most one park, the first match in list order,
                    		// which thins dense areas; a park on a shared tile edge falls in no
                    		// tile because of the strict comparisons.
                    		if (tileParkNums[tileCurIndex] < 1) {
                                int left = (int) (tiles[tileCurIndex].left);
                                int top = (int) (tiles[tileCurIndex].top);
                                int right = (int) (tiles[tileCurIndex].right);
                                int bottom = (int) (tiles[tileCurIndex].bottom);
                                if (park.x > left && park.x < right
                                        && park.y > top
                                        && park.y < bottom) {
                                	tileParks.add(park);
                                    tileParkNums[tileCurIndex]++;
                                }
                            }
                    	 }
                    }
                    // Records the state this grid was built for, so the next call can decide
                    // whether to reuse it.
                    cachedZoomLevel = zoomLevel;
                    cachedCenter = center;
                    CldLog.logVerboseNoTag("getParkInfo level: " + zoomLevel + ", tile num: " + nextTileNums);
                }
                // The cached subset may extend past the screen, so it is filtered to the current
                // window again on every call.
                for (CldSzCarPark park : tileParks) {
                    if (park.x > hd[0].x && park.x < hd[1].x
                            && park.y > hd[0].y
                            && park.y < hd[1].y) {
                    	temp.add(park);
                    }
                }
            }
            // The list object is cleared and refilled rather than replaced, so it is only
            // recreated when still null.
            if (visibleParks == null) {
                visibleParks = new LinkedList<CldSzCarPark>();
            } else {
                visibleParks.clear();
            }
            visibleParks.addAll(temp);
            CldLog.logVerboseNoTag("getParkInfo num: " + temp.size());
        }
	    
	    // Reached on every path except the early return above, which sends its own notification.
	    if (listener != null) {
            listener.onParkDataChanged();
        }
	}

	/**
	 * 停车场数据监听
	 *
	 */
	public interface ICldKNvParkListener {
		/**
		 * 停车场数据变化通知
		 */ 
		void onParkDataChanged();
	}

}
