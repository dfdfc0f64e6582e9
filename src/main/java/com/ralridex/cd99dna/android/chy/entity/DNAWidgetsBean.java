/*
 * Widget description with six public string fields and no methods or checks.
 */
package com.ralridex.cd99dna.android.chy.entity;

public class DNAWidgetsBean {
	public String ID;
	public String WidgetType;
	public String Data;
	public String Position;
	public String MethodType;
	public String MethodUrl;
}
