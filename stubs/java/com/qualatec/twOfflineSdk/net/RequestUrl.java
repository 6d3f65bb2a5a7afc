/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.net;

public class RequestUrl {
	public static final String UPLOAD_RECORD_URL = "http://payment.paysdk.example/PayMobilePbs/servlet/UploadRecord";
}
