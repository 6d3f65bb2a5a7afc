/*
 * Builds the SDK's HTTP calls on the Apache HttpClient API and runs them synchronously, so callers
 * must be off the UI thread, as HttpAsyncTask is. The three transport methods are a raw-body POST,
 * a form POST and a GET. Each creates a fresh client, sets connect and read timeouts, returns the
 * body only on status 200 and null otherwise, and shuts the client down in finally. The endpoint
 * methods build URLs from QualatecPayConfig values, generated UUIDs and dates, or caller maps,
 * then call one transport method.
 */
package com.qualatec.twOfflineSdk.net;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class RequestHelper {
    //请求连接超时时间
    private static int CONNECTION_TIMEOUT_TIME = 5000;
    //读取超时时间
    private static int SO_TIMEOUT_TIME = 5000;
    //上传请求连接超时时间
    private static int UPLOAD_CONNECTION_TIMEOUT_TIME = 60000;
    //上传读取超时时间
    private static int UPLOAD_SO_TIMEOUT_TIME = 60000;

    /**
     * Sends msg as the raw request body and uses the 60000 ms upload timeouts, not the 5000 ms
     * used by the other two transports. Exceptions during execution are logged and give null. new
     * HttpPost(url) runs before the try, so a malformed url throws to the caller.
     */
    public static String sendPostRequest(String url, String msg) {
        LogUtils.i("sendPostRequest httpUrl:" + url);
        // 判断url和msg参数是否是空的
        if (!StringUtils.isStrValid(url) || !StringUtils.isStrValid(msg)) {
            LogUtils.e("sendPostRequest params is not correct");
        }
        String result = null;
        HttpPost httpPost = new HttpPost(url);
        HttpClient client = new DefaultHttpClient();
        try {
            StringEntity entity = new StringEntity(msg);

            httpPost.setEntity(entity);
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, UPLOAD_CONNECTION_TIMEOUT_TIME);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, UPLOAD_SO_TIMEOUT_TIME);
            HttpResponse httpResponse = client.execute(httpPost);
            int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
            // Only exactly 200 counts as success; any other status, including other 2xx codes,
            // yields null.
            if (responseStatusCode == 200) {
                result = EntityUtils.toString(httpResponse.getEntity());
                LogUtils.w("sendPostRequest result:" + result);
            } else {
                LogUtils.w("sendPostRequest statusCode:" + responseStatusCode);
                result = null;
            }
        } catch (Exception e) {
        	e.printStackTrace();
            LogUtils.w("sendPostRequest catched exceptions:" + e.getMessage());
        } finally {
            // Every call builds its own client, so shutting its connection manager here releases
            // its connections and nothing is reused between requests.
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Form-encodes postParam as UTF-8 name-value pairs. For example, {a=1, b=x y} is sent as
     * a=1&b=x+y, in whatever order the HashMap iterates. A null postParam throws at isEmpty,
     * before the try.
     */
    public static String sendPostRequest(String httpUrl, HashMap<String, String> postParam) {
        LogUtils.i("sendPostRequest httpUrl:" + httpUrl);
        // 判断url和map参数是否是空的
        if (!StringUtils.isStrValid(httpUrl) || postParam.isEmpty()) {
            LogUtils.e("sendPostRequest params is not correct");
        }
        String result = null;
        // 创建HttpPost对象
        HttpPost httpRequest = new HttpPost(httpUrl);
        HttpClient client = new DefaultHttpClient();
        try {
            // 添加必须参数
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Iterator<Map.Entry<String, String>> iter = postParam.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            // 设置字符集
            HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
            // 设置参数实体
            httpRequest.setEntity(entity);
            // 获取HttpClient对象
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
    		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
            //发送请求，得到响应
            HttpResponse response = client.execute(httpRequest);
            int responseStatusCode = response.getStatusLine().getStatusCode();
            if (responseStatusCode == 200) {
                result = EntityUtils.toString(response.getEntity());//请求成功
            } else {
            	LogUtils.w("sendPostRequest statusCode:" + responseStatusCode);
            }
        } catch (Exception e) {
        	LogUtils.w("sendPostRequest catched exceptions");
        	result = null;
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Plain GET with the 5000 ms timeouts. It returns the body on 200, and null for any other
     * status or any exception inside the try.
     */
    public static String sendGetRequest(String url) {
        LogUtils.i("sendGetRequest url:" + url);

        if (!StringUtils.isStrValid(url)) {
            LogUtils.e("sendPostRequest params is not correct");
        }
        String result = null;
        HttpGet httpGet = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        try {
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
    		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
            HttpResponse httpResponse = client.execute(httpGet);
            int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
            if (responseStatusCode == 200) {
                result = EntityUtils.toString(httpResponse.getEntity());
            } else {
                LogUtils.w("Http Response StatusCode Error,Code[" + responseStatusCode + "]");
            }
        } catch (Exception e) {
        	LogUtils.w("sendGetRequest catched exceptions");
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    public static String uploadRecord(String message, String url) {
        return sendPostRequest(url, message);
    }

    /**
     * Path segments are joined with File.separator, which is "/" on Android. For application id
     * 1001, version code 3 and channel 7, the request goes to .../1001/3/7/version.txt. Network
     * failures already come back from sendGetRequest as null, so the catch only sees exceptions
     * thrown while the request is built.
     */
    public static String getTwpayVersion() {
        String url = "http://verpay.paysdk.example";
        url = url + File.separator + QualatecPayConfig.getPayConfig().getApplicationId() + File.separator + QualatecPayConfig.getPayConfig().getVersionCode() + File.separator + QualatecPayConfig.getPayConfig().getChannelsId() + File.separator + "version.txt";
        LogUtils.i("getTwpayVersion url is " + url);
        String version = null;
        try {
        	version = sendGetRequest(url);
        	LogUtils.i("getTwpayVersion :" + version);
        } catch (Exception e) {
        	e.printStackTrace();
        	version = null;
        }
        return version;
    }

    /**
     * futureURL is fetched as given. The "" default is returned only if sendGetRequest throws; a
     * non-200 status or a network error returns null instead, so callers see both.
     */
    public static String getVerify(String futureURL) {
    	String verify = "";
        try {
        	verify = sendGetRequest(futureURL);
        	LogUtils.i("getTwpayVersion :" + verify);
        } catch (Exception e) {
        	e.printStackTrace();
        	verify = "";
        }
        return verify;
    }
    
    /**
     * Follows the same rule as getVerify: "" if an exception is thrown, null if the request fails.
     */
    public static String getUploadUInfo(String url) {
    	String uploadUInfo = "";
    	try {
    		uploadUInfo = sendGetRequest(url);
    		LogUtils.i("getUploadUInfo :" + uploadUInfo);
    	} catch (Exception e) {
    		e.printStackTrace();
    		uploadUInfo = "";
    	}
    	return uploadUInfo;
    }

    /**
     * Uses the same path as getTwpayVersion but ends in <versionCode>.data; for example,
     * versionCode 5 gives .../1001/3/7/5.data.
     */
    public static String getTwpayFile(String versionCode) {
        String url = "http://filepay.paysdk.example";
        url = url + File.separator + QualatecPayConfig.getPayConfig().getApplicationId() + File.separator + QualatecPayConfig.getPayConfig().getVersionCode() + File.separator + QualatecPayConfig.getPayConfig().getChannelsId() + File.separator + versionCode + ".data";
        LogUtils.i("getTwpayFile url is " + url);
        String data = null;
        try {
        	data = sendGetRequest(url);
        } catch (Exception e) {
        	e.printStackTrace();
        	data = null;
        }
        return data;
    }

    /**
     * Posts param as a form to /cache/add/<appId>/<date>/<uuid>. A null param returns null without
     * sending anything. The UUID and date are generated anew on each call.
     */
    public static String twCacheSet(HashMap<String, String> param) {
        String response = null;
        if (param != null) {
        	String uri = "/cache/add/";
        	StringBuffer buff = new StringBuffer("http://twcache1.paysdk.example/cachedb-provider/api");
        	buff.append(uri);
        	// The application id is parsed as a long outside the try, so a non-numeric id throws
        	// NumberFormatException to the caller. A numeric one is normalized; for example,
        	// "0123" is appended as 123.
        	long appId = Long.parseLong(QualatecPayConfig.getPayConfig().getApplicationId());
        	String uuid = Tools.genarateUUID();
        	buff.append(appId).append("/").append(Tools.genarateDate()).append("/").append(uuid);
            try {
				response = sendPostRequest(buff.toString(), param);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return response;
    }

    /**
     * Uses the same URL scheme and form POST as twCacheSet, but under /cache/get/; the id parse
     * can likewise throw to the caller.
     */
    public static String twCacheGet(HashMap<String, String> param) {
        String response = null;
        if (param != null) {
        		String uri = "/cache/get/";
            	StringBuffer buff = new StringBuffer("http://twcache1.paysdk.example/cachedb-provider/api");
            	buff.append(uri);
            	long appId = Long.parseLong(QualatecPayConfig.getPayConfig().getApplicationId());
            	String uuid = Tools.genarateUUID();
                buff.append(appId).append("/").append(Tools.genarateDate()).append("/").append(uuid);
                try {
					response = sendPostRequest(buff.toString(), param);
				} catch (Exception e) {
					e.printStackTrace();
				}
        }
        return response;
    }

    public static String redeem(HashMap<String, String> param) {
    	String response = null;
        if (param != null) {
        	try {
                String url = "http://payment.paysdk.example/PayMobilePbs/servlet/JoinActivity";
                // appId, userId and activityCode are each URL-encoded as UTF-8, so a space becomes
                // + and & becomes %26. A missing key passes null to URLEncoder.encode, and the
                // catch turns the resulting exception into a null result.
                url += "?appId=" + URLEncoder.encode(param.get("appId"), "utf-8") + "&userId=" + URLEncoder.encode(param.get("userId"), "utf-8") + "&activityCode=" + URLEncoder.encode(param.get("activityCode"), "utf-8");
                LogUtils.i("redeem url is " + url);
            	response = sendGetRequest(url);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        return response;
    }

    public static String mccc(HashMap<String, String> param) {
    	String isCCom = null;
        if (param != null) {
        	try {
            	String url = "http://filead.paysdk.example/mccc";
            	// appId and channelId are appended without encoding, and a missing key is joined
            	// as the text null. For example, appId 1001 with no channelId requests
            	// .../mccc/1001/null/mccc.txt.
            	url += "/" + param.get("appId") + "/" + param.get("channelId") + "/" + "mccc.txt";
            	LogUtils.i("mccc url is " + url);
            	isCCom = sendGetRequest(url);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        // Returns the body of mccc.txt as it is, or null for a null param or a failed request.
        return isCCom;
    }
}
