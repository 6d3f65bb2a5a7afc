/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.tools;

public class StringUtils {

	public static boolean isStrValid(String str) {
		return str != null && str.trim().length() > 0;
	}
}
