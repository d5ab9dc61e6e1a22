/*
 * Builds non-clickable map markers from the guidance items whose icon type is 17, 18 or 19 and
 * publishes them as one hot-spot group under the key CldRoute_walkroutekey. showWalkRoute fills
 * the shared static overlay list, registers the group and then applies the zoom-based visibility.
 * clearWalkRoute removes the group and empties the list. The group is visible only while the map
 * zoom level is at most visibleZoomLevel.
 */
package com.belbetra.nv.route;

import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.MapMarker;
import com.belbetra.nv.map.Overlay;

import hmi.packages.HPGuidanceAPI;

import java.util.ArrayList;

public class WalkRouteHelper {
    /**
     * Entries accumulate across showWalkRoute calls until clearWalkRoute empties the list; the
     * whole list is handed over when the group is registered.
     */
    private static ArrayList<Overlay> walkOverlays = new ArrayList();
    /**
     * Compared with <= against the current zoom, so the group shows at this level and below and is
     * hidden above it.
     */
    static int visibleZoomLevel = 5;
    public static void clearWalkRoute(){
        CldHotSpotManager.getInstatnce().removeHotSpotGroup("CldRoute_walkroutekey");
        walkOverlays.clear();
    }
    
    public static void refreshWalkRouteVisibility(){
        int zoom = CldMapApi.getZoomLevel();
        // Example: with visibleZoomLevel 5, a zoom of 3 shows the group and a zoom of 7 hides it;
        // the map update follows the toggle.
        CldHotSpotManager.getInstatnce().setHotSpotGroupVisibleByKey("CldRoute_walkroutekey", zoom<=visibleZoomLevel);
        CldMapController.getInstatnce().updateMap(true);
    }
    
    public static void showWalkRoute(){
        int num = CldGuide.getRDCount();
        // With no guidance items nothing is registered and visibility is not touched.
        if(num>0){
            for (int i = 0; i < num; i++) {
                HPGuidanceAPI.HPGDRDInfo info = CldGuide.getRDItem(i);
                if(info==null ){
                    continue;
                }
                // Each recognised icon type gets its own marker image; any other type falls to
                // default and adds no marker.
                switch (info.eIconType) {
                case 17:{
                    MapMarker marker = new MapMarker();
                    marker.setImageDesc(new MapMarker.MarkImageDesc(1087000));
                    marker.setPosition(info.getPoint());
                    marker.setCanClick(false);
                    walkOverlays.add(marker);
                    break;
                }
                case 18:{
                    MapMarker marker = new MapMarker();
                    marker.setImageDesc(new MapMarker.MarkImageDesc(1088000));
                    marker.setCanClick(false);
                    marker.setPosition(info.getPoint());
                    walkOverlays.add(marker);
                    break;
                }
                case 19:{
                    MapMarker marker = new MapMarker();
                    marker.setCanClick(false);
                    marker.setImageDesc(new MapMarker.MarkImageDesc(1097000));
                    marker.setPosition(info.getPoint());
                    walkOverlays.add(marker);
                    break;
                }
                default:
                    break;
                }
            }
            // Registered once after the loop with the whole list, then visibility is applied for
            // the current zoom.
            CldHotSpotManager.getInstatnce().addHotSpotGroup("CldRoute_walkroutekey", 12, walkOverlays);
            WalkRouteHelper.refreshWalkRouteVisibility();
        }
    }
}
