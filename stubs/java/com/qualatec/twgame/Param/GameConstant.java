/* Stand-in for the Qualatec ad SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twgame.Param;

public class GameConstant {
	public static final String NATIVEDATA_CODE_TRUE = "1";
	public static final String NATIVEDATA_CODE_FALSE = "0";
	public static final int SCREENVIEWPOSITION_PAUSE = 1;
	public static final int SCREENVIEWPOSITION_RESULT = 2;
}
