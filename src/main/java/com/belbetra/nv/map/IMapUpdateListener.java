/*
 * Declares the callbacks a map-update listener implements. Most engine structures are passed as
 * untyped Object values for the implementer to cast, while camera and safety drawing get typed
 * structures, screen points and an angle.
 */
package com.belbetra.nv.map;

import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;

public interface IMapUpdateListener {

	void onUpdate(boolean isClearTile);

	void onBefore(Object ptilemap, Object ppos, Object poidlist, Object mapDatastruct);

	void onAfter(Object hpmapsys, boolean bUseLockCross, int hpCurCursorMode);

	void onTileRefreh();
	
	void onDrawCamera(HPCommonAPI.HPCamera theCamera, HPDefine.HPPoint upperLeft, HPDefine.HPPoint screenCenter,
			byte lohud, byte cameraNo, short angle);
	
	void onDrawSafety(HPCommonAPI.HPSafety curSafety, HPDefine.HPPoint screenCenter, byte cameraNo, short angle);

	void onDrawAlongRoutePinEx(Object planroute, Object mapDatastruct, HPDefine.HPPoint screenpt, short angle);
}
