/*
 * Runs one network request on an AsyncTask background thread and passes the response string to a
 * callback on the UI thread. The first execute argument picks the request. Types 1, 3, 8 and 9 use
 * the string given to the constructor, 4 to 7 use the map, and 2 uses neither. An unknown type
 * leaves the result null.
 */
package com.qualatec.twOfflineSdk.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

@SuppressLint("NewApi")
public class HttpAsyncTask extends AsyncTask<Integer,Integer,String> {

	/**
	 * Only one of stringParam and mapParam is set, depending on the constructor; the other stays
	 * null, so the request type must match the constructor used.
	 */
	private String stringParam;
	private HashMap<String,String> mapParam;
	private HttpTaskCallback callback;
	
	public HttpAsyncTask(String param, HttpTaskCallback callback) {
		this.stringParam = param;
		this.callback = callback;
	}
	
	public HttpAsyncTask(HashMap<String,String> param, HttpTaskCallback callback) {
		this.mapParam = param;
		this.callback = callback;
	}
	
	@Override
	protected String doInBackground(Integer... requestType) {
		String returnObject = null;
		// execute must be given at least one Integer; with none, requestType[0] throws.
		LogUtils.i("HttpAsyncTask is doInBackground:" + requestType[0]);
		// 按请求类型分发
		switch (requestType[0]) {
		case 1:
			returnObject = RequestHelper.uploadRecord(stringParam, RequestUrl.UPLOAD_RECORD_URL);
			break;
		case 2:
			returnObject = RequestHelper.getTwpayVersion();
			break;
		case 3:
			returnObject = RequestHelper.getTwpayFile(stringParam);
			break;
		case 4:
			returnObject = RequestHelper.twCacheSet(mapParam);
			break;
		case 5:
			returnObject = RequestHelper.twCacheGet(mapParam);
			break;
		case 6:
			returnObject = RequestHelper.redeem(mapParam);
			break;
		case 7:
			returnObject = RequestHelper.mccc(mapParam);
			break;
		case 8:
			returnObject = RequestHelper.getVerify(stringParam);
			break;
		case 9:
			returnObject = RequestHelper.getUploadUInfo(stringParam);
			break;
		
		default:
			LogUtils.w("没有此请求！");
			break;
		}

		return returnObject;
	}
	
	@Override
	protected void onPostExecute(String returnObject) {
		LogUtils.i("onPostExecute");
		// callback is called without a null check, so it must be non-null.
		callback.responseData(returnObject);
	}

}
