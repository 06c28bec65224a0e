// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption: holds the
// settings the app gives; the stand-in LocationClient does not need them.
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private String addrType;
	private String coorType;
	private int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
