/*
 * Issues HTTP GET requests through the Apache client and returns the response body as a string.
 * httpGet builds a query string from a map, creates a new client through createHttpClient on each
 * call, and turns non-200 statuses and exceptions into descriptive strings instead of throwing.
 * fetchUrl is a static variant with its own six-second timeouts; it returns the body whatever the
 * status code, or a fixed marker when an exception occurs. The instance fields hold only the
 * client and parameters from the most recent createHttpClient call.
 */
package com.ralridex.cd99dna.android.chy;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpHelper{

    /**
     * **************************************************
     * 网络公共类，包括Get请求
     * *************************************************
     */


    public static List<Activity> activities = new ArrayList<Activity>();
    /**
     * Overwritten by every createHttpClient call, so no settings carry over between requests.
     */
    private HttpParams httpParams;
    private HttpClient httpClient;

    /**
     * Get请求，参数以 key=value 的形式拼接到URL后
     */
    public String httpGet(String url, Map params) {
        // A fresh client with 20-second connect and read timeouts is built for every request.
        httpClient = createHttpClient();
        String qparams = "";
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            Object key = e.getKey();
            Object value = e.getValue();
            // Each entry becomes "&key=value" by string concatenation, so {a=1, b=2} gives
            // "&a=1&b=2", in the map's iteration order.
            String param = "&" + key + "=" + value;
            qparams += param;
        }
        if (!qparams.equals("")) {
            // Only the first '&' becomes '?', so "&a=1&b=2" turns into "?a=1&b=2". An empty map
            // leaves the URL untouched.
            qparams = qparams.replaceFirst("&", "?");
            url += qparams;
        }
        HttpGet request = new HttpGet(url);

        String result = "";
        try {
            HttpResponse response = httpClient.execute(request); // 执行URL操作
            // Callers must tell success from failure by the content. A non-200 reply yields "Error
            // Response: " plus the status line, for example "Error Response: HTTP/1.1 404 Not
            // Found".
            if (response.getStatusLine().getStatusCode() != 200) {
                result = "Error Response: "
                        + response.getStatusLine().toString();
            } else {
                result = EntityUtils.toString(response.getEntity()); // 获取反回的数据
            }
        } catch (Exception e) {
            // String.valueOf turns an exception with no message into the text "null", so the
            // method never returns a null reference.
            result = String.valueOf(e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Also stores the params and the client in the instance fields. Redirects are followed, and a
     * fixed desktop-browser user agent is sent.
     */
    public HttpClient createHttpClient() {
        // HttpParams用来设置HTTP请求的一些参数
        httpParams = new BasicHttpParams();
        // 设置连接超时和Socket超时，以及Socket缓存大小
        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        // 设置重定向
        HttpClientParams.setRedirecting(httpParams, true);
        // 设置user agent
        String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
        HttpProtocolParams.setUserAgent(httpParams, userAgent);
        // 创建一个HttpClient实例
        httpClient = new DefaultHttpClient(httpParams);

        return httpClient;
    }

    /**
     * 读取URL返回的文本内容，失败时返回 "Failto"
     */
    public static String fetchUrl(String url) {
        // Returned only when an exception is thrown. Any response, including one with an error
        // status, goes on to the body-reading path.
        String resStr = "Failto";
        try {
            HttpClient client = new DefaultHttpClient();
            client.getParams().setIntParameter("http.connection.timeout", 6000);
            client.getParams().setIntParameter("http.socket.timeout", 6000);
            HttpGet mGet = new HttpGet(url);

            HttpResponse response = client.execute(mGet);

            // The status code is only printed, not checked.
            int code = response.getStatusLine().getStatusCode();
            System.out.println("code is :" + code);
            InputStream in = response.getEntity().getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    in, "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators and the lines are appended with no separator, so a
            // body of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resStr;
    }

}
