/*
 * Converts between advertisement lists and XML text. parse feeds a stream through a
 * namespace-aware SAX parser into AdvertisementXmlHandler and returns the list it collected. toXml
 * drives a SAX TransformerHandler by hand to write a resources root with one ad element per entry,
 * each holding picsite, chainsite, position and picversion children.
 */
package com.ralridex.cd99dna.android.chy.xml.advertisement;

import com.ralridex.cd99dna.android.chy.xml.model.Advertisement;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class AdvertisementXmlCodec {
	public List<Advertisement> parse(InputStream is)
			throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler matches on localName, which SAX parsers may leave empty when namespace
		// awareness is off.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		AdvertisementXmlHandler handler = new AdvertisementXmlHandler();
		parser.parse(is, handler);
		return handler.getAds();
	}

	public String toXml(List<Advertisement> ads)
			throws TransformerConfigurationException, SAXException {

		SAXTransformerFactory factory = (SAXTransformerFactory) TransformerFactory
				.newInstance();

		// The handler is itself a ContentHandler, so each SAX event sent to it below is serialized
		// by its transformer into the result.
		TransformerHandler handler = factory.newTransformerHandler();

		Transformer transformer = handler.getTransformer();

		// "utf-8"标准编码
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

		// "yes"节点换行
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");

		// "no"显示xml头部
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");

		// 创建一个字符串类来存储获取的xml文件
		StringWriter writer = new StringWriter();
		// The writer collects the serialized text, and the result must be attached to the handler
		// before startDocument is sent.
		Result result = new StreamResult(writer);

		// 设置转换成的result结果
		handler.setResult(result);

		// 现在开始document xml "<>"结构
		handler.startDocument();

		// 开始xml根节点
		handler.startElement("", "", "resources", null);

		AttributesImpl attr = new AttributesImpl();

		// An empty list yields only an empty resources element.
		for (Advertisement ad : ads) {
			// 为节点添加值
			handler.startElement("", "", "ad", null);

			handler.startElement("", "", "picsite", null);
			// These element names match the ones AdvertisementXmlHandler checks, so the output
			// parses back, and position and picversion must come out as decimal text for its
			// parseInt.
			char value[] = String.valueOf(ad.getPicSite()).toCharArray();
			handler.characters(value, 0, value.length);
			handler.endElement("", "", "picsite");

			handler.startElement("", "", "chainsite", null);
			char value4[] = String.valueOf(ad.getChainSite()).toCharArray();
			handler.characters(value4, 0, value4.length);
			handler.endElement("", "", "chainsite");

			handler.startElement("", "", "position", null);
			char value1[] = String.valueOf(ad.getPosition()).toCharArray();
			handler.characters(value1, 0, value1.length);
			handler.endElement("", "", "position");

			handler.startElement("", "", "picversion", null);
			char value2[] = String.valueOf(ad.getPicVersion()).toCharArray();
			handler.characters(value2, 0, value2.length);
			handler.endElement("", "", "picversion");

			// 结束一个节点
			handler.endElement("", "", "ad");
		}
		// 为节点结尾
		handler.endElement("", "", "resources");

		// document 结尾
		handler.endDocument();

		// 掉用toString()方法，返回节点字符串
		return writer.toString();
	}
}
