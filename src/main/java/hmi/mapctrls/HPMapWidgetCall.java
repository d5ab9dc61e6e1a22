package hmi.mapctrls;

import hmi.packages.HPDefine;
import hmi.packages.HPWidgetEvent;

/**
 * Forwards update and event handling to the map view it is created with.
 */
public class HPMapWidgetCall 
{
	private HPMapView mMapView=null;
	public HPMapWidgetCall( HPMapView mapView )
	{
		mMapView = mapView;
	}
	public int update()
	{
		return mMapView.update();
	};
	
	public boolean getUpdateFlag()
	{
		return false;
	}
	
	public int setClipRegion(HPDefine.HPLRect[] rects,int i)
	{
		return 0;
	}
	
	public boolean wndProc(HPWidgetEvent.HPWidgetEventArgument mwidgetArgument)
	{
		return mMapView.wndProc(mwidgetArgument);
	}
	
}
