/*
 * Base for city-picker screens: it parses the bundled province_data.xml asset with a SAX handler
 * into a province list, then flattens that list into lookup tables for subclasses. provinceNames
 * holds the province names in file order, cityMap maps a province to its city names, districtMap
 * maps a city to its district names, and zipcodeMap maps a district to its postal code. The
 * selected fields start at the first province, its first city and that city's first district, so
 * there is a default choice before the user picks.
 */
package com.ralridex.cd99dna.android.chat.activity;

import android.content.res.AssetManager;

import com.ralridex.cd99dna.android.chy.entity.CityModel;
import com.ralridex.cd99dna.android.chy.entity.DistrictModel;
import com.ralridex.cd99dna.android.chy.entity.ProvinceModel;
import com.ralridex.cd99dna.android.chy.service.AreaXmlHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 选择城市基类
 */
public class BaseActivity extends MyBaseActivity {

    /**
     * 所有省
     */
    protected String[] provinceNames;

    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> cityMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> districtMap = new HashMap<String, String[]>();
    /**
     * key -区 values - 邮编
     */
    protected Map<String, String> zipcodeMap = new HashMap<String, String>();
    /**
     * 当前省的名称
     */
    protected String selectedProvince;
    /**
     * 当前市的名称
     */
    protected String selectedCity;
    /**
     * 当前区的名称
     */
    protected String selectedDistrict = "";
    /**
     * 当前地区的邮政编码
     */
    protected String selectedZipcode = "";

    /**
     * 解析省市区的XML数据
     */

    protected void initProvinceData() {
        AssetManager asset = this.getAssets();
        try {
            // Any exception from opening, parsing or building the tables is caught at the end and
            // only printed, so subclasses may see empty or partly filled tables.
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            AreaXmlHandler handler = new AreaXmlHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getProvinceList();
            // Defaults come from the first entry at each level. If the first province has no
            // cities, selectedCity and the district fields keep their earlier values, and
            // selectedDistrict and selectedZipcode stay as empty strings.
            if (provinceList != null && !provinceList.isEmpty()) {
                selectedProvince = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0)
                            .getDistrictList();
                    selectedDistrict = districtList.get(0).getName();
                    selectedZipcode = districtList.get(0).getZipcode();
                }
            }
            // Arrays are sized to the parsed lists, so index i of provinceNames matches province i
            // and each cityMap value keeps the city order from the file.
            provinceNames = new String[provinceList.size()];
            //  遍历所有省的数据
            for (int i = 0; i < provinceList.size(); i++) {
                provinceNames[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                //	 遍历省下面的所有市的数据
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    // Keys are plain names, so two cities or districts with the same name under
                    // different parents share one map entry, and the one that comes later in the
                    // file overwrites the earlier one.
                    List<DistrictModel> districtList = cityList.get(j)
                            .getDistrictList();
                    String[] distrinctNameArray = new String[districtList
                            .size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList
                            .size()];
                    //遍历市下面所有区/县的数据
                    for (int k = 0; k < districtList.size(); k++) {
                        // 区/县对象
                        DistrictModel districtModel = new DistrictModel(
                                districtList.get(k).getName(), districtList
                                .get(k).getZipcode());
                        //	 区/县对应的邮编，保存到zipcodeMap
                        zipcodeMap.put(districtList.get(k).getName(),
                                districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    // 市-区/县的数据，保存到districtMap
                    districtMap.put(cityNames[j], distrinctNameArray);
                }
                // 省-市的数据，保存到cityMap
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
