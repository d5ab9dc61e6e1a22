/*
 * Keeps a static list of map views and hands out one per Android Context, matched by identity of
 * getContext(). getInstance returns the view already registered for the context. If none exists,
 * it creates and registers an HPMapWarperGL, and a GL view whose context has become null is torn
 * down and rebuilt. The list is a plain ArrayList used without locking.
 */
package hmi.packages;

import android.content.Context;
import android.view.View;

import hmi.mapctrls.HPMapAPI;

import java.util.ArrayList;
import java.util.List;

public class HPMapWarperFactory
{
	static List<View> mapViewList = new ArrayList<View>();

	public static void removeInstance(View mapView)
	{
		mapViewList.remove(mapView);
	}

	public static void removeInstance()
	{
		for (int i = 0; i < mapViewList.size(); i++)
		{
			View mapView = mapViewList.get(i);
			if(mapView instanceof HPMapWarperGL)
			{
				// Removes only views whose GL thread is the calling thread, compared by thread id.
				if(((HPMapWarperGL)mapView).getGLThread().getId() == Thread.currentThread().getId())
				{
					mapViewList.remove(mapView);
				}
			}
		}
	}

	public static int getNumOfMapView()
    {
    	return mapViewList.size();
    }
	public static void addInstance(View mapView)
	{
		mapViewList.add(mapView);
	}

	public static View getInstance(Context context)
	{
		View mapView = findInstance(context);
		if (mapView == null)
		{
			// drawing mode 0 has no map view
			mapView = HPAppEnv.getSysEnv().getDrawingMode() == 0 ? null : HPMapWarperGL.getInstance(context);
			// In drawing mode 0 this registers null, which findInstance skips.
			addInstance(mapView);
		}
		else if(mapView.getContext() == null)
		{
			if(mapView instanceof HPMapWarperGL)
			{				
				((HPMapWarperGL)mapView).destroyThread();
				removeInstance(mapView);
				HPMapWarperGL.reset();
				mapView = HPMapWarperGL.getInstance(context);
			}
		}
		
		HPMapAPI.setContainMapView(true);
		
		return mapView;
	}
	public static View findInstance(Context context)
	{
		for (int i = 0; i < mapViewList.size(); i++)
		{
			View mapView = mapViewList.get(i);
			if (mapView != null && mapView.getContext() == context)
			{
				return mapView;
			}
		}
		return null;
	}
}
