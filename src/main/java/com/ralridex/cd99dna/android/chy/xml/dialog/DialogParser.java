/*
 * Parses dialog XML from an InputSource into a list of DialogModel objects. parseDialogs builds a
 * namespace-aware SAX factory with external entities and external DTD loading switched off where
 * supported. It then hands the input to a new parser with a fresh DialogSaxHandler and returns the
 * list that handler filled.
 */
package com.ralridex.cd99dna.android.chy.xml.dialog;

import com.ralridex.cd99dna.android.chy.xml.model.DialogModel;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class DialogParser {
	public List<DialogModel> parseDialogs(InputSource in) throws IOException,
			ParserConfigurationException, SAXException {
		// 创建SAXParserFactory，用于生成SAXParser
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// DialogSaxHandler compares localName, which stays empty unless the parser is namespace
		// aware.
		parserFactory.setNamespaceAware(true);
		setFeatureIfSupported(parserFactory,
				"http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(parserFactory,
				"http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(parserFactory,
				"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// 创建SAXParser，用于解析XML文档
		SAXParser saxParser = parserFactory.newSAXParser();
		System.out.println("parser is :" + saxParser);
		// 创建自定义的Handler
		DialogSaxHandler saxHandler = new DialogSaxHandler();
		// 开始解析XML文档，将Handler对象传递给SAXParser
		saxParser.parse(in, saxHandler);
		return saxHandler.getDialogs();
	}

	/**
	 * Features the parser does not recognise or support are ignored, so newSAXParser can still be
	 * called on such parsers.
	 */
	private static void setFeatureIfSupported(SAXParserFactory factory,
			String name, boolean value) throws ParserConfigurationException {
		try {
			factory.setFeature(name, value);
		} catch (SAXNotRecognizedException e) {
		} catch (SAXNotSupportedException e) {
		}
	}
}
