/*
 * Contract for serializing a LocationRequest, encrypting a string and sending a request string to
 * get a LocationInfo back; LocationHttpProtocol implements it over HTTP.
 */
package com.belbetra.locationex.net;

import com.belbetra.locationex.LocationInfo;
import com.belbetra.locationex.protocol.LocationRequest;

import java.io.UnsupportedEncodingException;

public abstract interface LocationProtocol
{
  public abstract LocationInfo requestLocation(String paramString)
    throws UnsupportedEncodingException;
  
  public abstract String serializeRequest(LocationRequest paramLocationRequest);

  public String encrypt(String str) ;
}
