package com.belbetra.base;

import android.content.Context;

/**
 * Parameters of CldBase.init: the application context.
 */
public class CldBaseParam {
	public Context ctx;

	public CldBaseParam() {
	}
}
