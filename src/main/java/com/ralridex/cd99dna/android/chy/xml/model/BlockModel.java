/*
 * Collects one block entry: attribute values are appended in the order they are read, and the tag
 * number and block count are set separately.
 */
package com.ralridex.cd99dna.android.chy.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One <block> entry of block.xml: its attribute values in document order (the first is its name),
 * the Mifare tag number (width) and the block count (height).
 */
public class BlockModel {
	/**
	 * Index 0 of this list is taken as the name.
	 */
	private final List<String> attributes = new ArrayList<String>();
	private int tagMifare;
	private int blockCount;

	public void addAttribute(String value) { attributes.add(value); }

	public void setTagMifare(int tagMifare) { this.tagMifare = tagMifare; }

	public void setBlockCount(int blockCount) { this.blockCount = blockCount; }

	/**
	 * Returns an empty string rather than failing when no attribute has been added yet.
	 */
	public String getName() { return attributes.isEmpty() ? "" : attributes.get(0); }

	/**
	 * Width and height are the tag number and block count under other names; no other mapping is
	 * applied.
	 */
	public int getWidth() { return tagMifare; }

	public int getHeight() { return blockCount; }
}
