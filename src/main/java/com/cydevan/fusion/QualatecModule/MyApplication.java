package com.cydevan.fusion.QualatecModule;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qualatec.securitypay.TwApplication;
import com.tendcloud.tenddata.TalkingDataGA;

public class MyApplication extends TwApplication 
{
	@Override
	public void onCreate() 
	{
		// This runs first so the TwApplication setup happens before analytics starts.
		super.onCreate();
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", getMyPackageName());
	}
	
	private String getMyPackageName()
	{
		String packName = "qualatec";
		try
		{
			PackageManager pm = getPackageManager();
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			// This strips the prefix and passes the rest as init's third argument. If the lookup
			// throws, the value stays "qualatec".
			packName = packInfo.packageName.replace("cn.com.qualatec.angrybirds", "");
		}catch(Exception e)
		{
			
		}
		return packName;

	}

}
