/*
 * Holds one version entry, written through setters and read through getters whose names differ
 * from the fields.
 */
package com.ralridex.cd99dna.android.chy.xml.model;

/**
 * One <version> entry of version.xml: the APK version and its update mode (1 = the version may not
 * be skipped), the versions of the ad, block and dialog XML files, and the APK download URL.
 */
public class Version {
	/**
	 * Every number stays 0 until its setter runs, so an entry without an element reports 0 for it.
	 */
	private int apkVer;
	private int forceVer;
	private int adXmlVer;
	private int blockXmlVer;
	private int dialogXmlVer;
	private String apkUrl;

	public void setApkVer(int apkVer) { this.apkVer = apkVer; }

	public void setForceVer(int forceVer) { this.forceVer = forceVer; }

	public void setAdXmlVer(int adXmlVer) { this.adXmlVer = adXmlVer; }

	public void setBlockXmlVer(int blockXmlVer) { this.blockXmlVer = blockXmlVer; }

	public void setDialogXmlVer(int dialogXmlVer) { this.dialogXmlVer = dialogXmlVer; }

	public void setApkUrl(String apkUrl) { this.apkUrl = apkUrl; }

	/**
	 * The version code reads apkVer, the update mode reads forceVer, and the ad, block and dialog
	 * getters read the matching XML version fields.
	 */
	public int getVersionCode() { return apkVer; }

	public int getUpdateMode() { return forceVer; }

	public int getAdVersion() { return adXmlVer; }

	public int getBlockVersion() { return blockXmlVer; }

	public int getDialogVersion() { return dialogXmlVer; }

	public String getApkUrl() { return apkUrl; }
}
