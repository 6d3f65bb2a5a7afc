package com.cydevan.rcs.ads;

/**
 * The third-party SDK activities this build declares in its manifest.
 */
public class AdsSdkActivities {

    public static final String[] ADS_SDK_ACTIVITIES = {
        "com.qualatec.twOfflineSdk.activity.PermisionActivity"
    };
}
