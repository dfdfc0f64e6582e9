/*
 * Builds DialogModel objects from SAX events. A proprity start tag opens a new model, every start
 * tag clears the text buffer, and characters appends to it. Each known end tag stores the buffered
 * text in the current model, converting numeric fields with Integer, Long or Float parsing. When
 * proprity closes, the model is appended to the list that getDialogs returns.
 */
package com.ralridex.cd99dna.android.chy.xml.dialog;

import com.ralridex.cd99dna.android.chy.xml.model.DialogModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DialogSaxHandler extends DefaultHandler {

	/**
	 * Allocated in startDocument, so each parse with this handler starts a new list.
	 */
	private List<DialogModel> dialogs;
	/**
	 * Set by each proprity start tag and written by the end tags inside that element.
	 */
	private DialogModel dialogModel;
	private StringBuilder text;

	public List<DialogModel> getDialogs() {
		return dialogs;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		dialogs = new ArrayList<DialogModel>();
		text = new StringBuilder();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equals("proprity")) {
			dialogModel = new DialogModel();
		}
		// Resetting here leaves only the text of the element that just ended, e.g.
		// <dialogSite>3</dialogSite> gives "3" at its end tag.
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
		System.out.println("进入dialog解析程序");
		if (localName.equals("isDialogShown")) {
			dialogModel.setIsDialogShown(text.toString());
		} else if (localName.equals("isWidgetShown")) {
			dialogModel.setIsWidgetShown(text.toString());
		} else if (localName.equals("webViewContext")) {
			dialogModel.setWebViewContext(text.toString());
		} else if (localName.equals("dialogWH")) {
			dialogModel.setDialogWH(text.toString());
		} else if (localName.equals("dialogSite")) {
			// Text with spaces or letters, such as " 3", makes parseInt throw
			// NumberFormatException, which propagates out of parse and ends it.
			dialogModel.setDialogSite(Integer.parseInt(text.toString()));
		} else if (localName.equals("dialogXY")) {
			dialogModel.setDialogXY(text.toString());
		} else if (localName.equals("dialogAlpha")) {
			dialogModel.setDialogAlpha(Float.parseFloat(text.toString()));
		} else if (localName.equals("dialogStyle")) {
			dialogModel.setDialogStyle(Integer.parseInt(text.toString()));
		} else if (localName.equals("widgetCount")) {
			dialogModel.setWidgetCount(Integer.parseInt(text.toString()));
		} else if (localName.equals("widgetContent")) {
			dialogModel.setWidgetContent(text.toString());
		} else if (localName.equals("widgetWH")) {
			dialogModel.setWidgetWH(text.toString());
		} else if (localName.equals("dialogShowingTime")) {
			dialogModel.setDialogShowingTime(Long.parseLong(text.toString()));
		} else if (localName.equals("dialogWaitTime")) {
			dialogModel.setDialogWaitTime(Long.parseLong(text.toString()));
		} else if (localName.equals("proprity")) {
			System.out.println("添加dialog");
			dialogs.add(dialogModel);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

}
