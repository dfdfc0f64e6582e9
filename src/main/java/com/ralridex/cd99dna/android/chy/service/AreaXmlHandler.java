/*
 * Builds a province, city and district tree from area XML while a SAX parser streams it.
 * startElement makes a fresh model for each province, city or district tag, and endElement adds
 * the finished model to the current parent's list. The three current-model fields are the only
 * link between the two callbacks, so districts must sit inside cities and cities inside provinces
 * to land under the right parent.
 */
package com.ralridex.cd99dna.android.chy.service;

import com.ralridex.cd99dna.android.chy.entity.CityModel;
import com.ralridex.cd99dna.android.chy.entity.DistrictModel;
import com.ralridex.cd99dna.android.chy.entity.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 行政地区解析类
 * 
 */
public class AreaXmlHandler extends DefaultHandler {
	// 存储所有的解析对象
	private List<ProvinceModel> provinceList = new ArrayList();
	ProvinceModel provinceModel = new ProvinceModel();
	CityModel cityModel = new CityModel();
	DistrictModel districtModel = new DistrictModel();

	/**
	 * Returns the live list that endElement fills, so it is complete only after parsing has ended.
	 */
	public List<ProvinceModel> getProvinceList() {
		return provinceList;
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("province")) {
			provinceModel = new ProvinceModel();
			// Attributes are read by position, not by name. Index 0 is the name, and for a
			// district index 1 is the zipcode, so attribute order in the XML matters.
			provinceModel.setName(attributes.getValue(0));
			provinceModel.setCityList(new ArrayList<CityModel>());
		} else if (qName.equals("city")) {
			cityModel = new CityModel();
			cityModel.setName(attributes.getValue(0));
			cityModel.setDistrictList(new ArrayList<DistrictModel>());
		} else if (qName.equals("district")) {
			districtModel = new DistrictModel();
			districtModel.setName(attributes.getValue(0));
			districtModel.setZipcode(attributes.getValue(1));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Each branch adds to whatever parent is current when the closing tag arrives. For
		// example, a district closed after its city's start tag goes into that city's
		// districtList.
		if (qName.equals("district")) {
			cityModel.getDistrictList().add(districtModel);
		} else if (qName.equals("city")) {
			provinceModel.getCityList().add(cityModel);
		} else if (qName.equals("province")) {
			provinceList.add(provinceModel);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}
}
