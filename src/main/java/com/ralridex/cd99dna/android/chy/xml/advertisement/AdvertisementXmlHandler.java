/*
 * Collects advertisements from SAX events. startDocument resets the list and text buffer, and each
 * start tag clears the buffer, with an ad tag also opening a new Advertisement. Characters
 * accumulate text, and end tags store the buffered text into the matching field or append the
 * finished ad.
 */
package com.ralridex.cd99dna.android.chy.xml.advertisement;

import com.ralridex.cd99dna.android.chy.xml.model.Advertisement;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AdvertisementXmlHandler extends DefaultHandler {

	private List<Advertisement> ads;
	private Advertisement currentAd;
	private StringBuilder textBuffer;

	public List<Advertisement> getAds() {
		return ads;
	}

	@Override
	public void startDocument() throws SAXException {
		// 当解析到xml的开始标签时调用此方法
		super.startDocument();
		ads = new ArrayList<Advertisement>();
		textBuffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// 当解析到xml的开始元素标签时调用此方法
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("ad")) {
			currentAd = new Advertisement();
		}
		// Clearing on every start tag keeps the buffer to the current element's text, since SAX
		// may deliver one element's text across several characters calls.
		textBuffer.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// 当解析到xml的文本内容时调用此方法
		super.characters(ch, start, length);
		textBuffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 当解析到xml的结束元素标签时调用此方法
		super.endElement(uri, localName, qName);
		if (localName.equals("picsite")) {
			currentAd.setPicSite(textBuffer.toString());
		} else if (localName.equals("chainsite")) {
			currentAd.setChainSite(textBuffer.toString());
		} else if (localName.equals("position")) {
			// Position and picversion text must be a plain integer such as "3"; whitespace or
			// empty text makes parseInt throw NumberFormatException, which aborts the parse.
			currentAd.setPosition(Integer.parseInt(textBuffer.toString()));
		} else if (localName.equals("picversion")) {
			currentAd.setPicVersion(Integer.parseInt(textBuffer.toString()));
		} else if (localName.equals("ad")) {
			ads.add(currentAd);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// 当解析到xml的结束标签时调用此方法
		super.endDocument();
	}

}
