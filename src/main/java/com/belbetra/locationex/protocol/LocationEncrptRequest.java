/*
 * Pairs a src string with an sreq string, each stored as given and null until set.
 */
package com.belbetra.locationex.protocol;

public class LocationEncrptRequest {
	private String src;
	private String sreq;

	public String getSrc() {
		return src;
	}

	public String getSreq() {
		return sreq;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setSreq(String sreq) {
		this.sreq = sreq;
	}
}
