package hmi.mapctrls;

import hmi.packages.HPDefine;
import hmi.packages.HPWidgetEvent;

/**
 * Forwards update and event handling to mMapView, which must be set before either call.
 */
public class HPMapWidgetCall 
{
	private HPMapView mMapView=null;
	public HPMapWidgetCall(  )
	{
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
