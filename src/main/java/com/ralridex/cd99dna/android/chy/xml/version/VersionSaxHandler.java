/*
 * Turns SAX events into Version objects. A version start tag opens a new object, each start tag
 * clears the text buffer, and characters appends to it. End tags for the five version numbers
 * parse the text as int, and apkUrl stores it as a string. The closing version tag appends the
 * object to the list.
 */
package com.ralridex.cd99dna.android.chy.xml.version;

import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VersionSaxHandler extends DefaultHandler {

	/**
	 * Created in startDocument, so it is null before the first parse and replaced on each later
	 * one.
	 */
	private List<Version> versions;
	private Version version;
	private StringBuilder text;

	public List<Version> getVersions() {
		return versions;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		versions = new ArrayList<Version>();
		text = new StringBuilder();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equals("version")) {
			version = new Version();
		}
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
		if (localName.equals("apkVer")) {
			// The text must be a plain integer: "12" gives 12, while "12 " or "1.2" throws
			// NumberFormatException and stops the parse.
			version.setApkVer(Integer.parseInt(text.toString()));
		} else if (localName.equals("forceVer")) {
			version.setForceVer(Integer.parseInt(text.toString()));
		} else if (localName.equals("adXmlVer")) {
			version.setAdXmlVer(Integer.parseInt(text.toString()));
		} else if (localName.equals("blockXmlVer")) {
			version.setBlockXmlVer(Integer.parseInt(text.toString()));
		} else if (localName.equals("dialogXmlVer")) {
			version.setDialogXmlVer(Integer.parseInt(text.toString()));
		} else if (localName.equals("apkUrl")) {
			version.setApkUrl(text.toString());
		} else if (localName.equals("version")) {
			versions.add(version);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

}
