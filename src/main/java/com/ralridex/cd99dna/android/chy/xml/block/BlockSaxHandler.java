/*
 * Collects one BlockModel per block element during a SAX parse. startElement opens a model for
 * each block and copies its attribute values in order, and characters buffers the element text.
 * endElement parses tagMifare and blockcount text as integers into the current model, and appends
 * that model to the list when block closes.
 */
package com.ralridex.cd99dna.android.chy.xml.block;

import com.ralridex.cd99dna.android.chy.xml.model.BlockModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlockSaxHandler extends DefaultHandler {

	/**
	 * Created fresh in startDocument, so getBlocks returns null until a parse has started and a
	 * new list after each parse.
	 */
	private List<BlockModel> blocks;
	private BlockModel blockModel;
	private StringBuilder text;

	public List<BlockModel> getBlocks() {
		return blocks;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		blocks = new ArrayList<BlockModel>();
		text = new StringBuilder();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equals("block")) {
			blockModel = new BlockModel();
			// 获取全部属性数
			int count = atts.getLength();
			// 循环遍历
			for (int i = 0; i < count; i++) {
				blockModel.addAttribute(atts.getValue(i));

			}
		}
		// Clearing on every start tag means text holds only the characters after the latest start
		// tag, so a leaf such as <blockcount>4</blockcount> yields "4" at its end tag.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("tagMifare")) {
			blockModel.setTagMifare(Integer.parseInt(text.toString()));
		} else if (localName.equals("blockcount")) {
			blockModel.setBlockCount(Integer.parseInt(text.toString()));
		} else if (localName.equals("block")) {
			blocks.add(blockModel);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

}
