/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.bean;

public class ExitResultBean {
	public int code;
}
