package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), with the
 * obfuscated setter names the app calls. {@link LocationClient} uses the GPS switch and the scan
 * span; coordinate type, priority and product name have no Android counterpart.
 */
public class LocationClientOption {
	boolean openGps;
	int scanSpan;
	String coorType, prodName;
	int priority;

	/** setOpenGps */
	public void a(boolean openGps) {
		this.openGps = openGps;
	}

	/** setCoorType */
	public void a(String coorType) {
		this.coorType = coorType;
	}

	/** setScanSpan, in ms */
	public void a(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** setPriority */
	public void b(int priority) {
		this.priority = priority;
	}

	/** setProdName */
	public void b(String prodName) {
		this.prodName = prodName;
	}
}
