/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.bean;

import java.util.Map;

public class CheckOrderResultBean {
	public int code;
	public Map<String, CheckOrderResult> checkOrderMap;
}
