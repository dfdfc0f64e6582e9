/*
 * Parses version XML into a list of Version objects with SAX. parseVersions configures a
 * namespace-aware factory and turns off external entities and external DTD loading. It then
 * streams the input through a new VersionSaxHandler and returns its list.
 */
package com.ralridex.cd99dna.android.chy.xml.version;

import com.ralridex.cd99dna.android.chy.xml.model.Version;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class VersionParser {

	public List<Version> parseVersions(InputStream in) throws IOException,
			ParserConfigurationException, SAXException {
		// 创建SAXParserFactory，用于生成SAXParser
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		// VersionSaxHandler matches on localName, which only a namespace-aware parser fills in.
		parserFactory.setNamespaceAware(true);
		setFeatureIfSupported(parserFactory,
				"http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(parserFactory,
				"http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(parserFactory,
				"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// 创建SAXParser，用于解析XML文档
		SAXParser saxParser = parserFactory.newSAXParser();
		// 创建自定义的Handler
		VersionSaxHandler saxHandler = new VersionSaxHandler();
		// 开始解析XML文档，将Handler对象传递给SAXParser
		saxParser.parse(in, saxHandler);
		return saxHandler.getVersions();
	}

	/**
	 * Skips features the parser does not recognise or support instead of failing, so the factory
	 * keeps its defaults for them.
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
