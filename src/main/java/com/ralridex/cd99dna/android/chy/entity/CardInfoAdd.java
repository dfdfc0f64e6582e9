/*
 * One property name with its value, both plain strings with no constraint on their content.
 */
package com.ralridex.cd99dna.android.chy.entity;

public class CardInfoAdd {
	private String Property;
	private String Value;

	public String getProperty() {
		return Property;
	}

	public String getValue() {
		return Value;
	}

	public void setProperty(String property) {
		Property = property;
	}

	public void setValue(String value) {
		Value = value;
	}
	
}
