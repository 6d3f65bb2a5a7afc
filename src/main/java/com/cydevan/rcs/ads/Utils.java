/*
 * Static helpers that gather device, app and advertising facts for ad requests. Every helper reads
 * through the activity returned by Globals.getActivity(), so that activity must exist before any
 * of them is called. Most helpers swallow failures and return an empty string, zero or false
 * instead of throwing. userAgentString shares a cached agent string and a fetching flag under
 * LOCK, and on newer platforms fills the cache later on the UI thread. The advertising-id and
 * tracking queries reach Google Play services by reflection and fall back to secure settings,
 * while test3rdPartyAdsActivities records in shared preferences that its check once passed.
 */
package com.cydevan.rcs.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cydevan.fusion.Globals;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Utils {
    
    private static final String TAG = "Ads";
    /**
     * Cached default user agent, written on the UI thread and read by userAgentString, both under
     * LOCK; it stays null until a fetch succeeds.
     */
    private static String m_agentString = null;
    /**
     * Set when the first UI-thread fetch is posted so later calls return empty instead of posting
     * again; it is never reset, so if the fetch throws, every later call keeps returning an empty
     * string.
     */
    private static boolean m_fetchingAgent = false;
    private static final Object LOCK = new Object();
    /**
     * Shared-preferences key that records that the ad activities check has passed.
     */
    private static final String PREF_TEST_ADS_ACTIVITIES = "test3rdPartyAdsActivities";


    public static String targetSdkVersion()
    {
        return String.valueOf(Globals.getActivity().getApplicationInfo().targetSdkVersion);
    }
    

    public static String installerName()
    {
        // Stays null if the package manager throws or reports no installer.
        String in = null;
        try {
            in = Globals.getActivity().getPackageManager().getInstallerPackageName(Globals.getActivity().getPackageName());
        } catch(Throwable t){};
        return in;
    }
    
    public static String loadAsset(String fileName) {
        // On an IOException the empty string is returned, so a caller cannot tell a failed read
        // from an empty asset.
        String content = "";
        try {
            InputStream is = Globals.getActivity().getAssets().open(fileName);        
            // The buffer is sized from available() and filled by one read, then decoded with the
            // platform default charset.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            content = new String(buffer);
        } catch (IOException e) {
            Log.e(TAG, "Failed to read asset" + e.toString());
        }
        return content;
    }
    
    public static int getPPI() {
        DisplayMetrics dm = new DisplayMetrics();
        Globals.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // densityDpi is the platform's dots-per-inch density value for the default display.
        return dm.densityDpi;
    }
    
    public static int getViewWidth()
    {
        // Zero when the activity has no window or decor view, and also before the first layout
        // pass, because the width is set by layout.
        int result = 0;

        Window w = Globals.getActivity().getWindow();
        if (w != null && w.getDecorView() != null)
        {
            result = w.getDecorView().getWidth();
        }

        return result;
    }
    
    public static int getViewHeight()
    {
        // Same fallback as getViewWidth: zero without a window or decor view, or before layout.
        int result = 0;
        
        Window w = Globals.getActivity().getWindow();
        if (w != null && w.getDecorView() != null)
        {
            result = w.getDecorView().getHeight();
        }

        return result;
    }
    
    public static String packageName() {
        return Globals.getActivity().getPackageName();
    }
    
    public static String userAgentString() {
        String s;
        // API levels above JELLY_BEAN use the static WebSettings.getDefaultUserAgent; older levels
        // build a WebSettings instance by reflection.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // The cache and the flag are checked and set together under LOCK, so two callers
            // cannot both post a fetch.
            synchronized (LOCK) {
                if (m_agentString != null) {
                    return m_agentString;
                }
                if (m_fetchingAgent) {
                    // A fetch is already pending, so this returns empty rather than blocking.
                    return new String();
                }
                m_fetchingAgent = true;
            }
            // The default user agent is fetched on the UI thread; callers get an empty string until it is cached.
            Globals.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reached by reflection; any failure is logged and leaves the cache null.
                        Method m = WebSettings.class.getMethod("getDefaultUserAgent", Context.class);
                        synchronized (LOCK) {
                            m_agentString = (String)m.invoke(null, Globals.getActivity());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Failed getDefaultUserAgent" + e.toString());
                    }
                }
            });
            // The call that posts the fetch returns empty; the value shows up only on a later
            // call, after the UI thread has run the task.
            s = new String();
        } else {
            try {
                // Older platforms: call the hidden WebSettings(Context, WebView) constructor with
                // a null WebView and read its user agent.
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(Globals.getActivity(), null);
                    s = settings.getUserAgentString();
                } finally {
                    // Accessibility is reset in finally, so it is restored even when construction
                    // throws.
                    constructor.setAccessible(false);
                }
            } catch (Exception e) {
                try {
                    // Used when that constructor fails: the same approach on WebSettingsClassic,
                    // with WebViewClassic as the parameter type.
                    Class<?> settingKlass = Class.forName("android.webkit.WebSettingsClassic");
                    Class<?> webViewKlass = Class.forName("android.webkit.WebViewClassic");
                    Constructor<?> constructor = settingKlass.getDeclaredConstructor(Context.class, webViewKlass);
                    constructor.setAccessible(true);
                    try {
                        Method m = settingKlass.getMethod("getUserAgentString");
                        s = (String) m.invoke(constructor.newInstance(Globals.getActivity(), null));
                    } finally {
                        constructor.setAccessible(false);
                    }
                } catch (Exception e2) {
                    // Both reflective paths failed, so the caller gets an empty string.
                    s = "";
                }
            }
        }
        return s;
    }

    public static String advertisingId()
    {
        // Stays empty when neither Google Play services nor the secure setting yields an id.
        String adId = new String();
        try {
            adId = (String)invokeAdInfoMethod("getId");
        } catch (Exception e) {
            Log.e(TAG, "Google Play getAdvertisingIdInfo failed" + e.toString());
            // Fallback reads the advertising_id secure setting; if it is null, the empty result
            // stands.
            String fireOsAdId = android.provider.Settings.Secure.getString(Globals.getActivity().getContentResolver(), "advertising_id");
            if (fireOsAdId == null) {
                Log.e(TAG, "Fire OS advertising_id failed" + e.toString());
            } else {
                adId = fireOsAdId;
            }
        }
        return adId;
    }
    
    public static boolean advertisingTrackingEnabled() 
    {
        boolean trackingEnabled = false;
        try {
            // A true value means the user limited tracking, so the result is its negation; a null
            // Boolean throws on unboxing and takes the fallback path.
            Boolean isLimited = (Boolean)invokeAdInfoMethod("isLimitAdTrackingEnabled");
            if (isLimited == false)
            {
                trackingEnabled = true;
            }
            else
            {
                trackingEnabled = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Google Play isLimitAdTrackingEnabled failed" + e.toString());
            try
            {
                // Fallback reads the limit_ad_tracking secure setting: 0 means not limited, so
                // tracking is enabled, and any other value disables it.
                if (android.provider.Settings.Secure.getInt(Globals.getActivity().getContentResolver(), "limit_ad_tracking") == 0)
                {
                    trackingEnabled = true;
                }
                else
                {
                    trackingEnabled = false;
                }
            }
            catch (android.provider.Settings.SettingNotFoundException sne)
            {
                // A missing setting leaves the result at its default of false.
                Log.e(TAG, "Fire OS limit_ad_tracking failed" + e.toString());
            }
        }
        return trackingEnabled;
    }
    
    public static String networkType() {
        String nt = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) Globals.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network; the resulting
            // exception is swallowed and an empty string is returned.
            int type = connectivityManager.getActiveNetworkInfo().getType();
            // Wi-Fi, WiMAX and Ethernet all report as wifi, mobile and Bluetooth as cellular, and
            // any other type leaves the result empty.
            if (type == ConnectivityManager.TYPE_WIFI
                    || type == ConnectivityManager.TYPE_WIMAX
                    || type == ConnectivityManager.TYPE_ETHERNET) {
                nt = "wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE
                    || type == ConnectivityManager.TYPE_BLUETOOTH) {
                nt = "cellular";
            }
        } catch(Exception e) {}
        return nt;
    }

    public static String getFBAudienceNetworkBiddingToken() {
        String bidderToken = "";
        try {
            // The bidder-token class is looked up by name, so a token comes back only when that
            // ads SDK is on the classpath; otherwise the empty token is returned.
            Class<?> sdkKlass = Class.forName("com.facebook.ads.BidderTokenProvider");
            Method m = sdkKlass.getMethod("getBidderToken", Context.class);
            bidderToken = (String) m.invoke(null, Globals.getActivity());
        } catch (Exception e) {
            Log.e(TAG, "getFBAudienceNetworkBiddingToken failed, msg: " + e.toString());
        }
        return bidderToken;
    }

    public static void test3rdPartyAdsActivities()
    {
        SharedPreferences prefs = Globals.getActivity().getSharedPreferences("beacon", 0);
        final boolean isTested = prefs.getBoolean(PREF_TEST_ADS_ACTIVITIES, false);
        // Once the flag is set, the check is skipped; the flag is written only after every listed
        // activity passes both checks.
        if (!isTested)
        {
            for (String activity : com.cydevan.rcs.ads.AdsSdkActivities.ADS_SDK_ACTIVITIES)
            {
                try
                {
                    // Each entry is checked twice: its manifest declaration through
                    // getActivityInfo, then its class through the app class loader.
                    Globals.getActivity().getPackageManager().getActivityInfo(new ComponentName(Globals.getActivity(), activity), 0);
                    Globals.getActivity().getClassLoader().loadClass(activity);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    Log.e(TAG, activity + " activity declaration was expected but not found! Please check your AndroidManifest.xml");
                    // Rethrown unchecked to the caller; because the flag is not saved, the check
                    // runs again on the next call.
                    throw new RuntimeException(e);
                }
                catch (ClassNotFoundException e)
                {
                    Log.e(TAG, activity + " class does not exist in the classpath! Please make sure that the relevant Ads SDK is included in the classpath");
                    throw new RuntimeException(e);
                }
            }
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            prefs.edit().putBoolean(PREF_TEST_ADS_ACTIVITIES, true).apply();
        }
    }

    // Private methods
    // ---------------
    
    private static Object invokeAdInfoMethod(String methodName) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
      // If AdvertisingIdClient is absent, ClassNotFoundException reaches the caller, which then
      // uses its secure-settings fallback.
      Class<?> adIdClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
      Method m = adIdClass.getMethod("getAdvertisingIdInfo", Context.class);
      // getAdvertisingIdInfo is static, hence the null receiver; the requested getter is then
      // looked up by name on the returned info object.
      Object info = m.invoke(null, Globals.getActivity());
      m = info.getClass().getMethod(methodName);
      return m.invoke(info);
    }
}
