/*
 * Stand-in for the Baidu location SDK's request options (see LocationClient for what each one
 * does here). The coordinate type is accepted but nothing is converted.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	int scanSpan;
	boolean needAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	/** Least time in ms between two fixes. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** "all" asks for the address, as setIsNeedAddress(true) does. */
	public void setAddrType(String addrType) {
		if ("all".equals(addrType)) {
			this.needAddress = true;
		}
	}
}
