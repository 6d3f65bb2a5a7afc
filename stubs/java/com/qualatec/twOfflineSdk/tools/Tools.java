/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

public class Tools {
	private static final long LOGO_TIME = 2000;

	/** Reads a JSON result into the given bean. */
	public static Object ToObject(String json, Class<?> beanClass) {
		return new Gson().fromJson(json, beanClass);
	}

	/** The text of the element named paramName in an XML file of the assets, "" when absent. */
	public static String getValueFromAssetsByParamName(Context context, String fileName, String paramName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && paramName.equals(parser.getName())) {
					return parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			LogUtils.w("read " + fileName + " failed: " + e.getMessage());
		}
		return "";
	}

	/** The application's meta-data value for key, null when there is none. */
	public static String getMetaData(String key, Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("getMetaData failed: " + e.getMessage());
			return null;
		}
	}

	public static String genarateUUID() {
		return UUID.randomUUID().toString();
	}

	public static String genarateDate() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** Shows the logo for the orientation over the activity for a while, then calls back. */
	public static void setChanenlLogo(final Activity activity, boolean landscape, int landRes, int portRes, final TwOfflineCallback callback) {
		final ImageView logo = new ImageView(activity);
		logo.setImageResource(landscape ? landRes : portRes);
		activity.addContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				((ViewGroup) logo.getParent()).removeView(logo);
				callback.onResponse(0, "");
			}
		}, LOGO_TIME);
	}
}
