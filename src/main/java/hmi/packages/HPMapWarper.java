/*
 * Contract for a map view wrapper: drawing updates; access to the map control, projection, drawing
 * buffer and view; pause and resume; an event-disable flag; thread teardown and view binding.
 * HPWarperMsgId lists its int message ids.
 */
package hmi.packages;

import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapProjection;
import hmi.mapctrls.HPMapView;

public interface HPMapWarper
{
	public class HPWarperMsgId
	{
		static	public final int	WARPER_MSG_ID_NOTHING	=	0;
		static	public final int	WARPER_MSG_ID_EVENT		=	1;
		static	public final int	WAPPER_MSG_ID_QUIT		=	2;
		static	public final int	WARPER_MSG_ID_UPDATE	=	3;
		static	public final int	WARPER_MSG_ID_BIND		=	4;
		static	public final int	WARPER_MSG_ID_INIT		=	5;
	}
	
	public void update(boolean resetView);
	public HPMapControl getMapControl();
	public HPMapProjection getMapProjection();
	public HPMapBuffer getMapBuffer();
	public int getDrawingMode();
	public void onPause();
	public void onResume();
	public void clearUpdateEvent();
	public void setMapBuffer(HPMapBuffer mapBuffer);
	public void setIsDisableEvents(boolean value);
	public boolean isDisableEvents();
	public void destroyThread();
	public void bindMapView();
	public HPMapView getMapView();
}
