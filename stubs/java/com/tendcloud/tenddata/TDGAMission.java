/* Small working replacement for the TalkingData analytics client, which no registry serves: each call records its event with its values through android.util.Log under the tag TalkingData. */
package com.tendcloud.tenddata;

public class TDGAMission {

	public static void onBegin(String missionId) {
		TalkingDataGA.record("mission onBegin " + missionId);
	}

	public static void onCompleted(String missionId) {
		TalkingDataGA.record("mission onCompleted " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		TalkingDataGA.record("mission onFailed " + missionId + " " + cause);
	}
}
