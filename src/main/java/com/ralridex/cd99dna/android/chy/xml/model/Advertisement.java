/*
 * Plain holder for one advertisement entry with Java defaults (null text, 0 numbers) until a
 * setter runs, so a missing element leaves null or 0 rather than failing.
 */
package com.ralridex.cd99dna.android.chy.xml.model;

/**
 * One <ad> entry of ad.xml: picture address, link address, position and picture version. XmlDownloader
 * also sets an id, content and x/y position on the entries it builds.
 */
public class Advertisement {
	private String picSite;
	private String chainSite;
	private int position;
	private int picVersion;
	/**
	 * The id, content and x/y fields have setters but no getters in this class, so they are
	 * written here and never read back through it.
	 */
	private String id;
	private String content;
	private int positionX;
	private int positionY;

	public String getPicSite() { return picSite; }

	public void setPicSite(String picSite) { this.picSite = picSite; }

	public String getChainSite() { return chainSite; }

	public void setChainSite(String chainSite) { this.chainSite = chainSite; }

	public int getPosition() { return position; }

	public void setPosition(int position) { this.position = position; }

	public int getPicVersion() { return picVersion; }

	public void setPicVersion(int picVersion) { this.picVersion = picVersion; }

	public void setId(String id) { this.id = id; }

	public void setContent(String content) { this.content = content; }

	public void setPositionX(int positionX) { this.positionX = positionX; }

	public void setPositionY(int positionY) { this.positionY = positionY; }
}
