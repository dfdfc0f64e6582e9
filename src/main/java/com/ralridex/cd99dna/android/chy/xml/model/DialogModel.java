/*
 * Mutable holder for one server dialog entry: the XML reader fills it through the setters and the
 * code showing the dialog reads it back through the getters. Every field keeps its Java default
 * (null for text, 0 for numbers) until its setter runs, so an entry that lacks an element yields
 * null or zero rather than an error. No setter checks or converts its value.
 */
package com.ralridex.cd99dna.android.chy.xml.model;

/**
 * One <proprity> entry of dialog.xml: whether the server dialog and its widget show, the web content,
 * size, site, position, alpha and style of the dialog, the widget count, content and size, how long
 * the dialog stays and how long to wait (ms) before it shows.
 */
public class DialogModel {
	/**
	 * The shown flags are kept as the entry's raw text rather than as booleans, so readers must
	 * compare the string themselves, and null stands for a missing entry.
	 */
	private String isDialogShown;
	private String isWidgetShown;
	private String webViewContext;
	/**
	 * Width/height and x/y pairs stay single strings exactly as given; nothing here splits them or
	 * checks their format.
	 */
	private String dialogWH;
	private int dialogSite;
	private String dialogXY;
	/**
	 * Alpha is stored as given, with no clamping to any range.
	 */
	private float dialogAlpha;
	private int dialogStyle;
	private int widgetCount;
	private String widgetContent;
	private String widgetWH;
	/**
	 * Both times are stored as given, with no unit conversion and no check against negative
	 * values.
	 */
	private long dialogShowingTime;
	private long dialogWaitTime;

	public String getIsDialogShown() { return isDialogShown; }

	public void setIsDialogShown(String isDialogShown) { this.isDialogShown = isDialogShown; }

	public String getIsWidgetShown() { return isWidgetShown; }

	public void setIsWidgetShown(String isWidgetShown) { this.isWidgetShown = isWidgetShown; }

	public String getWebViewContext() { return webViewContext; }

	public void setWebViewContext(String webViewContext) { this.webViewContext = webViewContext; }

	public String getDialogWH() { return dialogWH; }

	public void setDialogWH(String dialogWH) { this.dialogWH = dialogWH; }

	public int getDialogSite() { return dialogSite; }

	public void setDialogSite(int dialogSite) { this.dialogSite = dialogSite; }

	public String getDialogXY() { return dialogXY; }

	public void setDialogXY(String dialogXY) { this.dialogXY = dialogXY; }

	public float getDialogAlpha() { return dialogAlpha; }

	public void setDialogAlpha(float dialogAlpha) { this.dialogAlpha = dialogAlpha; }

	public int getDialogStyle() { return dialogStyle; }

	public void setDialogStyle(int dialogStyle) { this.dialogStyle = dialogStyle; }

	public int getWidgetCount() { return widgetCount; }

	public void setWidgetCount(int widgetCount) { this.widgetCount = widgetCount; }

	public String getWidgetContent() { return widgetContent; }

	public void setWidgetContent(String widgetContent) { this.widgetContent = widgetContent; }

	public String getWidgetWH() { return widgetWH; }

	public void setWidgetWH(String widgetWH) { this.widgetWH = widgetWH; }

	public long getDialogShowingTime() { return dialogShowingTime; }

	public void setDialogShowingTime(long dialogShowingTime) { this.dialogShowingTime = dialogShowingTime; }

	public long getDialogWaitTime() { return dialogWaitTime; }

	public void setDialogWaitTime(long dialogWaitTime) { this.dialogWaitTime = dialogWaitTime; }
}
