/*
 * Parses URL query strings into maps in three ways: after the first '?' up to the next one, across
 * all '?'-separated pieces joined together, or with single splits at the first '?' and the first
 * '='. It also derives a thumbnail path from an image path.
 */
package com.ralridex.cd99dna.android.chy.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UrlParamUtil {
    /**
     * 从url链接字符串中获取链接参数部分
     * @return 返回链接参数部分
     */
    public static String getQueryString(String url){
        //去除字符串头尾空格
        url=url.trim();
        // url.trim throws on null. split drops trailing empty pieces, so "a?" gives one piece and
        // null is returned, while "a?x=1?y=2" returns only "x=1".
        String[] temp = url.split("[?]");
        if(url.length()<=1|| temp.length<=1||temp[1]==null){
            return null;
        }
        return temp[1];
    }
    /**
     * 将URL的参数和参数值存放在Map中
     */
    public static Map<String ,String > parseQueryMap(String url){
        Map<String,String > result = new HashMap<String,String>();
        String paramString = getQueryString(url);
        if(paramString!=null){
            for(String pair:paramString.split("[&]")){
                // "a=b=c" keeps a->b and drops c; a bare key or "x=" maps to ""; empty pairs from
                // "&&" are skipped; a repeated key keeps its last value.
                String[] strs=pair.split("[=]");
                if(strs.length>1){
                    result.put(strs[0],strs[1]);
                }else{
                    if(!"".equals(strs[0])) {//注意！！空字符串""
                        result.put(strs[0], "");
                    }

                }
            }
        }

        return result;
    }
    /**
     * 从url链接字符串中获取链接全部参数部分
     * @return 返回链接全部参数部分，没有参数时返回空字符串
     */
    public static String getAllQueryParams(String url){
        String strAllParam="";
        //去除字符串头尾空格
        url=url.trim();
        String[] temp = url.split("[?]");
        int i;
        //?前面必然有一段URL,?后面可能有多段参数
        if(url.length()>1 && temp.length>1 && temp[1]!=null){
            for(i=1;i<temp.length;i++){
                // Pieces are joined with no separator, so "a?x=1?y=2" gives "x=1y=2".
                strAllParam+=temp[i];
            }
        }
        Log.d("MainActivity", "strAllParam = " + strAllParam);
        return strAllParam;
    }


    /**
     * 将URL的参数和参数值存放在Map中
     */
    public static Map<String ,String > parseAllQueryParams(String url){
        Map<String,String > result = new HashMap<String,String>();
        String paramString = getAllQueryParams(url);
        if(paramString!=null){
            for(String pair:paramString.split("[&]")){
                String[] strs=pair.split("[=]");
                if(strs.length>1){
                    result.put(strs[0],strs[1]);
                }else{
                    if(!"".equals(strs[0])) {//注意！！空字符串""
                        result.put(strs[0], "");
                    }

                }
            }
        }

        return result;
    }

    //字符串split，只切割一次
    public static Map<String ,String > parseQueryParamsSplit(String url) {
        Map<String ,String > result = new HashMap<String,String>();
        String strAllParam=url;
        int i,j;
        // A limit of 2 splits only at the first '?', so "a?x=1?y=2" yields key x with value
        // "1?y=2"; unlike the other parsers, this one does not trim the URL.
        String[] params= strAllParam.split("[?]",2);
        if(params.length>1){
            String[] param1s=params[1].split("[&]");
            if(param1s.length>=1){
                for(i=0;i< param1s.length;i++){
                    // A limit of 2 keeps any later '=' in the value: "k=a=b" maps k to "a=b".
                    String[] strs= param1s[i].split("[=]",2);
                    for(j=0;j< strs.length;j++){
                        if(strs.length>1){
                            //此处应该保存key和value,否则后续获取时不正确
                            result.put(strs[0],strs[1]);
                        }else{
                            if(!"".equals(strs[0])) {//注意！！空字符串""
                                result.put(strs[0], "");
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    /**
     * 在图片路径中的"ChatImage"之后插入"/thumb"，得到缩略图路径
     * @return 缩略图路径，路径为空时返回空字符串
     */
    public static String insertThumbSegment(String imagepath) {
        if(TextUtils.isEmpty(imagepath)) {
            return "";
        }
        StringBuffer strSBImagePath = new StringBuffer(imagepath);
        // ChatImage must appear after index 0, so a path starting with it is returned unchanged;
        // only the first occurrence gets the segment, e.g. "/p/ChatImage/1.jpg" becomes
        // "/p/ChatImage/thumb/1.jpg".
        if(strSBImagePath.indexOf("ChatImage") > 0) {
            int iMid = strSBImagePath.indexOf("ChatImage");
            strSBImagePath.insert(iMid + "ChatImage".length(), "/thumb");
        }
        return strSBImagePath.toString();
    }
}
