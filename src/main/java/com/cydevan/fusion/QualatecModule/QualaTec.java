/*
 * Lets native game code drive ads, offline payment checks, redeem codes, notch detection, the
 * login-name dialogs and TalkingData analytics through static entry points that answer
 * asynchronously. Each entry point takes the activity from Globals, posts a runnable to the UI
 * thread, calls an SDK or builds a view there, and reports back through one of the native
 * callbacks. initialize has to run first: it sets up TwGameSDK, TwOfflineSDK and the TalkingData
 * account, and it starts login only from the offline SDK's init callback. Static fields carry
 * state between calls: the two dialogs and their error labels, the chosen avatar id, the video
 * throttling timestamps and the analytics account. The dialogs look up their layouts, ids, style
 * and drawables by name at run time, so those resources must exist in the app package.
 */
package com.cydevan.fusion.QualatecModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cydevan.fusion.Globals;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between native game code and the Qualatec and TalkingData SDKs. Public methods post their
 * work to the UI thread and report results through the native callbacks declared below. JNI binds
 * those natives by package and class name, so moving or renaming the class breaks them.
 */
public class QualaTec
{
    // Note: Do not rename this class.

    private static final String TAG = "QualaTec";
    /**
     * Prefix for log lines written from inside UI-thread runnables and SDK callbacks, so they can
     * be told apart from logs written on the calling thread.
     */
    private static final String UI_TAG = "(UI) " + TAG;
    /**
     * Assigned a new QualatecActivityListener on each initialize call; the class only keeps the
     * reference.
     */
    private static QualatecActivityListener activityListener;
    /**
     * Time in milliseconds of the request whose rewarded video last paid out, set in
     * onMediaIncentived. Because it starts at 0, the first request always passes the three-minute
     * gap check in showTwMediaView.
     */
    private static long firstTime = 0;
    /**
     * Time of the last video request that passed the 15-second guard. It is updated before the
     * three-minute check, so a request rejected for being too soon after a reward still restarts
     * the 15-second window.
     */
    private static long lastClickTime = 0;
    // 两次有效点击的时间间隔
    public static final int MIN_CLICK_DELAY_TIME = 15 * 1000;

    /**
     * TalkingData account keyed by the device id. initialize sets it and marks it anonymous;
     * jniUserBehavior and onEvent fetch it again with setAccount on every call, so the field
     * always holds the latest returned object.
     */
    public static TDGAAccount account;

    /**
     * Only static members are used; the private constructor prevents instances.
     */
    private QualaTec()
    {
    }

    /**
     * Dialog built by showConfirmDialog. showTWMsg("abc_userlogin_close") dismisses it and sets it
     * to null, and "abc_user_failed" acts only while it is non-null. The dialog's own close button
     * dismisses it but leaves this field set.
     */
    static Dialog loginDialog = null;
    /**
     * Error label inside the login dialog. It is hidden when the dialog is built and made visible
     * by showTWMsg("abc_user_failed").
     */
    static TextView abc_login_textview_txt = null;
    /**
     * Avatar id sent as the fourth value of onTwCommonResult("abc_useredit", ...).
     * showEditConfirmDialog derives it from picId, for example "Random_Profile_15" ->
     * "random_profile_15" -> "15", and each thumbnail tap overwrites it. It persists across
     * dialogs and starts as "1".
     */
    static String editlogin_imgId = "1";
    /**
     * Edit dialog built by showEditConfirmDialog, closed and cleared by
     * showTWMsg("abc_useredit_close"); its close button dismisses it without clearing this field.
     */
    static Dialog loginEditDialog = null;
    /**
     * Error label inside the edit dialog, hidden at build time and shown by
     * showTWMsg("abc_useredit_failed").
     */
    static TextView abc_loginedit_textview_txt = null;
    /**
     * Called by checkOrder once for each unfinished order, with that order's payCode.
     */
    private static native void onDropOrder(String payCode);
    /**
     * Receives the declare message read from TwOfflineSDK in getNotice.
     */
    private static native void onContentReceived(String content);
    /**
     * Receives "true" after a rewarded video pays out and "false" when the video fails to load.
     */
    private static native void onTwMediaViewResult(String result);
    /**
     * Receives the ad type id from getTwMediaType as a decimal string.
     */
    private static native void onTwMediaResult(String msg);
    /**
     * Receives true only when the SDK's exit result code is 5000.
     */
    private static native void onExitResult(boolean result);

    /**
     * Receives the activity's package name.
     */
    private static native void onTwPackageNameResult(String packageName);

    /**
     * Receives true only when the carrier pay type matches CarrierType.CU, and false on any other
     * value or on an exception.
     */
    private static native void onTwIsExitCUOrderMonthResult(boolean isCUOrderMonth);

    /**
     * getNativeAdvertisingReceived passes the image URL, the image file name, the title and the
     * description in that order, whatever the parameter names suggest.
     */
    private static native void onTwNativeAdvertisingResult(String resultData, String msg, String title, String middleImg);

    /**
     * resType names the request, one of "redeemCode", "abc_uuid", "abc_channelId", "abc_userlogin"
     * or "abc_useredit"; the meaning of the other three strings depends on it.
     */
    private static native void onTwCommonResult(String resType, String msg, String msg1, String msg2);

    /**
     * Receives the combined result of the five notch checks.
     */
    private static native void onhasNotchReceived(boolean hasNotch);
	
    /**
     * Creates the activity listener on the calling thread, then does all SDK work in one UI-thread
     * runnable. Login is never called directly; it runs only from the init callback.
     */
    public static void initialize()
    {
    	Log.d(TAG, "initialize Qualatec");
        // Globals must already hold the activity; it is used for the task-id log, runOnUiThread
        // and every SDK call below.
        final Activity activity = Globals.getActivity();
        Log.d(TAG, "activity task id: " + activity.getTaskId());
        Log.d(TAG, "Initializing QualatecActivityListener");
        activityListener = new QualatecActivityListener();
        Log.d(TAG, "QualatecActivityListener running");

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The four setup steps share one try block. An exception skips the steps after it,
                // but TwOfflineSDK.init below still runs. If the exception comes before the
                // assignment, account keeps its previous value.
                try {
                    TwGameSDK.init(activity);
                    TwOfflineSDK.onCreate(activity);
                    // The account is keyed by TalkingData's device id. jniUserBehavior and onEvent
                    // fetch it again the same way.
                    account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity));
                    account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
                    AutoGenerateUserName.init();
                } catch (Exception ex) {
                }
            	
                Log.d(UI_TAG, "initialize");
                // The SDK answers asynchronously. Only an init result with code 4000 goes on to
                // login; any other code ends the flow after the log.
                TwOfflineSDK.init(activity, "219", new TwOfflineCallback()
                {
                    @Override
                    public void onResponse(int eventCode, String result)
                    {
                        Log.d(UI_TAG, "initialize completed, eventCode: " + eventCode + ", result: " + result);
                        InitResultBean initResultBean = (InitResultBean) Tools.ToObject(result, InitResultBean.class);
                        //成功执行登录
                        if (initResultBean.code == 4000)
                            login();
                    }
                });
            }
        });
    }
    /**
     * Runs the checks on the UI thread and reports one boolean through onhasNotchReceived. Every
     * check catches its own exceptions and returns false, so a device that supports none of them
     * reports false.
     */
    public static void getHasNotchReceived()
    {
    	  final Activity activity = Globals.getActivity();
    	  
          activity.runOnUiThread(new Runnable()
          {
              @Override
              public void run()
              {
                  Log.d(UI_TAG, "initialize");
                  boolean flag = false;
                  // The || chain stops at the first check that returns true; the checks after it
                  // are not run.
                  flag = hasNotchInOppo(activity)
                		  || hasNotchInVivo(activity)
                		  || hasNotchInHuawei(activity)
                		  || hasNotchInXiaoMi(activity)
                		  || hasNotchInSamsung(activity);
                  // Passes flag on unchanged; the two branches are equivalent to
                  // onhasNotchReceived(flag).
                  if(flag){
                	  onhasNotchReceived(true);
                  }else{
                	  onhasNotchReceived(false);
                  }
              }
          });
    }
    
	 /**
	  * Asks PackageManager whether the named system feature is declared. If it is absent the
	  * result is false, and an exception is printed and also gives false.
	  */
	 private static boolean hasNotchInOppo(Context context) {
	        boolean ret = false;
	        try {
	            ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return ret;
	    }
	    

	    /**
	     * VIVO手机判断是否有刘海的方法
	     *
	     * @param context the context
	     * @return boolean
	     */
	    private static boolean hasNotchInVivo(Context context) {
	        // Loads a framework class by name through the app's class loader and calls its static
	        // isFeatureSupport(int) by reflection with the argument 0x20. On devices without the
	        // class, loadClass throws, and the catch turns that into false.
	        boolean ret = false;
	        try {
	            ClassLoader classLoader = context.getClassLoader();
	            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
	            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
	            // The class object passed as the receiver is ignored because the method is static.
	            Object object = get.invoke(FtFeature, 0x00000020);
	            // Unboxes the returned Boolean. A null return would throw, and the catch below
	            // would turn that into false.
	            ret = (boolean)object;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return ret;
	    }
	    
	    

	    /**
	     * 华为手机判断是否有刘海的方法
	     *
	     * @param context the context
	     * @return boolean
	     */
	    private static boolean hasNotchInHuawei(Context context) {
	        // Same reflective pattern as hasNotchInVivo, but calls a static no-argument
	        // hasNotchInScreen. A missing class or method gives false.
	        boolean ret = false;
	        try {
	            ClassLoader classLoader = context.getClassLoader();
	            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
	            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
	            Object object = get.invoke(HwNotchSizeUtil);
	            ret = (boolean)object;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return ret;
	    }
	    
	    

	    /**
	     * 小米手机判断是否有刘海的方法
	     *
	     * @param context the context
	     * @return boolean
	     */
	    private static boolean hasNotchInXiaoMi(Context context) {
	        // Reads the system property ro.miui.notch with a default of 0. Only the value 1 counts
	        // as a notch; 0, a missing property or any other value gives false.
	        boolean ret = false;
	        try {
	            ret = getSystemPropertyInt(context, "ro.miui.notch", 0) == 1;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return ret;
	    }

	    /**
	     * Calls the hidden android.os.SystemProperties.getInt(String, int) by reflection. Any
	     * reflective failure returns def. IllegalArgumentException, which Method.invoke throws on
	     * a bad argument list, is rethrown, and hasNotchInXiaoMi's catch turns it into false.
	     */
	    private static Integer getSystemPropertyInt(Context context, String key, int def)
	            throws IllegalArgumentException {
	        Integer ret = def;
	        try {
	            ClassLoader classLoader = context.getClassLoader();
	            @SuppressWarnings("rawtypes")
	            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
	            //Parameters Types  
	            @SuppressWarnings("rawtypes")
	            Class[] paramTypes = {String.class, int.class};
	            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
	            //Parameters  
	            Object[] params = {key, def};
	            // def is boxed in params, and invoke unboxes it to match the int parameter type;
	            // the Integer result is cast back the same way.
	            ret = (Integer) getInt.invoke(SystemProperties, params);
	        } catch (IllegalArgumentException iAE) {
	            throw iAE;
	        } catch (Exception e) {
	            ret = def;
	        }
	        return ret;
	    }

	    /**
	     * 三星手机判断是否有刘海的方法
	     *
	     * @param context the context
	     * @return boolean
	     */
	    private static boolean hasNotchInSamsung(Context context) {
	        // Looks up the framework string resource config_mainBuiltInDisplayCutout in the
	        // "android" package. getIdentifier returns 0 when it is absent, so spec stays null and
	        // the result is false. Only a non-empty string gives true.
	        boolean ret = false;
	        try {
	            Resources resources = context.getResources();
	            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
	            String spec = null;
	            if (resourceId > 0) {
	                spec = resources.getString(resourceId);
	            }
	            if (spec != null && !TextUtils.isEmpty(spec)) {
	                ret = true;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return ret;
	    }

    /**
     * Called only from initialize's init callback, which already runs after the UI-thread post, so
     * no runOnUiThread is needed here. The outcome is only logged; codes other than 3000, 3001,
     * 3002 and 3006 fall through the switch silently, and nothing goes to native code.
     */
    private static void login()
    {
        final Activity activity = Globals.getActivity();
        Log.d(UI_TAG, "login");
        TwOfflineSDK.login(activity, new TwOfflineCallback()
        {
            @Override
            public void onResponse(int eventCode, String result)
            {
                Log.d(UI_TAG, "login completed, eventCode: " + eventCode + ", result: " + result);
                LoginResultBean loginResultBean = (LoginResultBean) Tools.ToObject(result, LoginResultBean.class);
                switch (loginResultBean.code)
                {
                    case 3000:
                        //登录成功
                        Log.d(UI_TAG, "login success");
                        break;
                    case 3001:
                        Log.d(UI_TAG, "login failure");
                        //登录失败
                        break;
                    case 3002:
                        Log.d(UI_TAG, "login cancel");
                        //登录取消
                        break;
                    case 3006:
                        Log.d(UI_TAG, "login guest success");
                        //游客登录成功
                        break;
                }
            }
        });
    }
    
    /**
     * 檢查訂單
     */
    public static void checkOrder()
    {
        // Asks the offline SDK for unfinished orders. On code 6000 each entry of checkOrderMap
        // produces one onDropOrder call with its payCode; the map key is only printed. For
        // example, a map with two entries gives two calls in the map's iteration order. Code 6001
        // and any other code only print.
        final Activity activity = Globals.getActivity();
    	activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	TwOfflineSDK.checkOrder(activity, new TwOfflineCallback()
                {
                    @Override
                    public void onResponse(int eventCode, String message)
                    {
                        System.out.println("onResponse result is " + message);
                        CheckOrderResultBean checkOrderResultBean = (CheckOrderResultBean) Tools.ToObject(message, CheckOrderResultBean.class);
                        switch (checkOrderResultBean.code) {
                            case 6000:
                                System.out.println("存在未完成訂單----------------");
                                //有需要finalize的订单
                                Map<String, CheckOrderResult> checkOrderMap = checkOrderResultBean.checkOrderMap;
                                for (Map.Entry<String, CheckOrderResult> item : checkOrderMap.entrySet()) {
                                    System.out.println(item + "   " + item.getKey() + ":" + item.getValue());
                                	String payCode =item.getValue().payCode;
                                	onDropOrder(payCode);
                                }
                                break;
                            case 6001:
                                //没有需要finalize的订单
                                System.out.println("不存在未完成訂單----------------");
                                break;
                        }
                    }
                });
            }
        });
    }
    
    
    /**
     * 获取声明信息
     */
    public static void getNotice()
    {
        // The declare message is read synchronously on the UI thread and forwarded unchanged.
        final Activity activity = Globals.getActivity();
    	Log.d(TAG, "getNotice()");  
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	onContentReceived(TwOfflineSDK.getDeclareMsg());
            }
        });
    }

    /**
     * Calls the SDK's destory method, spelled as the SDK names it, and turns the result code into
     * a boolean: 5000 -> true, anything else -> false.
     */
    public static void exitGame()
    {
    	Log.d(TAG, "exitGame");
        final Activity activity = Globals.getActivity();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(UI_TAG, "exitGame");
                TwOfflineSDK.destory(activity, new TwOfflineCallback()
                {
                    @Override
                    public void onResponse(int eventCode, String result)
                    {
                        Log.d(TAG, "destroy completed, eventCode: " + eventCode + ", result: " + result);
                        ExitResultBean exitResultBean = (ExitResultBean) Tools.ToObject(result, ExitResultBean.class);
                        onExitResult(exitResultBean.code == 5000);
                    }
                });
            }
        });
    	
    }
    
    /**
     * 获取广告类型
     */
    public static void getTwMediaType(){
        // The SDK's int type id is turned into its decimal string, for example 2 -> "2", before it
        // is sent to native code. If adType throws synchronously, the exception is swallowed and
        // this method sends nothing.
        final Activity activity = Globals.getActivity();
    	Log.d(TAG, "getTwMediaType()");  
        activity.runOnUiThread(new Runnable() {
            public void run()  
            {  
            	try {
                	TwGameSDK.adType(activity,new ADTypeCallback() {
            			@Override
            			public void resultAdType(int typeId) {
            				String strTypeId = typeId+"";
            				onTwMediaResult(strTypeId);
            				Log.d(TAG, "getTwMediaType-->"+strTypeId);
            			}
            		});
				} catch (Exception e) {
				}
            }  
        });  
    }
    
    /**
     * 获取原生广告
     */
    public static void getNativeAdvertisingReceived(){
    	 // Requests a native ad with the value 56, the same value onClickNativeAD passes when the
    	 // ad is clicked. The callback parses the JSON reply with Gson into NativeData. Native
    	 // code is called only when the code equals GameConstant.NATIVEDATA_CODE_TRUE; any other
    	 // reply produces no callback.
    	 final Activity activity = Globals.getActivity();
     	 Log.d(TAG, "getNativeAdvertisingReceived 56");  
         activity.runOnUiThread(new Runnable() {
             public void run()  
             {  
             	try {
             		TwGameSDK.showNativeAD(new NativeCallback() {
     					@Override
     					public void resultData(String resultStr) {
     						 Log.d(TAG, "resultStr："+resultStr);
     						
     						 Gson gson = new Gson();
     				 		 NativeData data = gson.fromJson(resultStr, NativeData.class);
     				 		 
     				 		if(data.getCode().equals(GameConstant.NATIVEDATA_CODE_TRUE)){
     							Log.d(TAG, "获取数据成功!");
     							 String url =  data.getImgUrl();
     						     String msg =  data.getConten();//描述
     						     String title = data.getTitle();//title
     						     // The pattern finds the first run of word characters followed by
     						     // a dot and one of the listed suffixes. For example,
     						     // ".../img/banner_01.png?v=2" gives "banner_01.png". Matching is
     						     // case-sensitive, so ".PNG" does not match, and a URL with no
     						     // match leaves name empty.
     						     String suffixes="jpeg|gif|jpg|png";
								 Pattern pat=Pattern.compile("[\\w]+[\\.]("+suffixes+")");
								 Matcher mc=pat.matcher(url);
								 String name="";
								 if(mc.find()){
									 String substring = mc.group();
									 Log.e("substring:", substring);
									 name=substring;
								 }
     						     // The description (msg) goes last and the extracted file name
     						     // goes second, matching the argument order noted on the native
     						     // declaration.
     						     onTwNativeAdvertisingResult(url, name, title, msg);
     				        }
     					}
             		},56);
				} catch (Exception e) {
				}
         }

         });  
    }
    
    
    //原生广告点击
    public static void onClickNativeAD(){
    	// Passes the activity's decor view and the same 56 used when the ad was requested. When
    	// reached through showTWMsg, this call is already on the UI thread, and runOnUiThread then
    	// runs the runnable immediately.
    	Activity activity = Globals.getActivity();
        Log.d(TAG, "onClickNativeAD()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.d(TAG, "onClickNativeAD...56");
                    TwGameSDK.onClickNativeAD(activity.getWindow().getDecorView(),56);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    
    /**
     * 获取该app的包名
     */
    public static void getTwPackageName(){
        // Reads the package name on the UI thread and reports it; an exception is swallowed and
        // nothing is reported.
        final Activity activity = Globals.getActivity();
     	Log.d(TAG, "getTwPackageName()");  
         activity.runOnUiThread(new Runnable() {
             public void run()  
             {  
             	try {
             		String pkName = activity.getPackageName();
             		onTwPackageNameResult(pkName);
				} catch (Exception e) {
				}
         }

         });  
    }
    
    //判断是否存在中国联通月限额包月产品
    public static void getTwIsExitCUOrderMonthResult(){
    	// Compares the SDK's carrier pay type string with CarrierType.CU.toString(). Only an exact
    	// match reports true. A null pay type throws a NullPointerException in equals, and the
    	// catch reports it as false.
    	final Activity activity = Globals.getActivity();
     	Log.d(TAG, "getTwIsExitOrderMonthResult()");  
         activity.runOnUiThread(new Runnable() {
             public void run()  
             {  
            	 try {
            		 if(TwOfflineSDK.getCarrierPayType().equals(CarrierManager.CarrierType.CU.toString())){
                    	 onTwIsExitCUOrderMonthResult(true);
            		 }else{
            			 onTwIsExitCUOrderMonthResult(false);
            		 }
         		} catch (Exception e) {
         			onTwIsExitCUOrderMonthResult(false);
         		}

         }

         });  
    }
    
    /**
     * 弹出提示框
     * @param msgType
     */
    public static void showTWMsg(final String msgType){
        // Dispatches on a fixed key. Three keys show fixed toasts, two close a dialog and clear
        // its field, two reveal a dialog's error label, and "onClickNativeAD" forwards the ad
        // click. An unknown key or null does nothing.
        final Activity activity = Globals.getActivity();
    	activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	Log.d(UI_TAG, "txh--showMsg="+msgType);
            	if("dhmCode".equals(msgType)){
            		Toast toast = Toast.makeText(activity, "兑换码领取成功", Toast.LENGTH_SHORT);
            		toast.show();
            	}else if("DropOrder".equals(msgType)){
            		Toast toast = Toast.makeText(activity, "道具补发成功", Toast.LENGTH_SHORT);
            		toast.show();
            	}else if("activityemptymsg".equals(msgType)){
            		Toast toast = Toast.makeText(activity, "暂无活动信息", Toast.LENGTH_SHORT);
            		toast.show();
            	}else if("abc_userlogin_close".equals(msgType)){
            		try {
						// Clearing the field after dismissing makes later "abc_user_failed"
						// messages a no-op until showConfirmDialog builds a new dialog.
						if(loginDialog!=null){
							loginDialog.dismiss();
							loginDialog=null;
						}
					} catch (Exception e) {
                        e.printStackTrace();
					}
            	}else if("abc_useredit_close".equals(msgType)){
					try {
						if(loginEditDialog !=null){
							loginEditDialog.dismiss();
							loginEditDialog =null;
						}
					} catch (Exception e) {
                        e.printStackTrace();
					}
            	}else if("abc_user_failed".equals(msgType)){
            		try {
						// The label is shown only while the dialog field is set, so a failure that
						// arrives after the dialog was closed through showTWMsg is ignored.
						if(loginDialog!=null && abc_login_textview_txt!=null){
							abc_login_textview_txt.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
                        e.printStackTrace();
					}
            	}else if("abc_useredit_failed".equals(msgType)){
            		try {
						if(loginEditDialog !=null && abc_loginedit_textview_txt !=null){
							abc_loginedit_textview_txt.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
                        e.printStackTrace();
					}
            	}else if("onClickNativeAD".equals(msgType)){
            		try {
            			onClickNativeAD();
					} catch (Exception e) {
                        e.printStackTrace();
					}
            	}
            }

        });  
    }
    
    
    /**
     * 兑换码兑换  
     */
    public static void twRedeemCode(final String code){
        // The code is passed to the SDK unchanged. On success the SDK's two strings are forwarded
        // with "ok"; on error the first value is "-1", followed by the error message and "no".
        // Both callbacks must return a String, and both return null.
        final Activity activity = Globals.getActivity();
    	activity.runOnUiThread(new Runnable()  {
            @Override
            public void run()  
            {  
            	Log.d(UI_TAG, "txh--twRedeemCode="+code);
            	try {
            		TwOfflineSDK.redeemCode(code,new TwRedeemCallback() {

            			@Override
            			public String onSuccess(String arg0, String arg1) {
            				Log.d(UI_TAG, "txh--showMsg onSuccess arg0="+arg0+";arg1="+arg1);
            				onTwCommonResult("redeemCode", arg0, arg1, "ok");
            				return null;
            			}

            			@Override
            			public String onError(int arg0, String arg1) {
            				Log.d(UI_TAG, "txh--showMsg onError arg11="+arg1);
                            onTwCommonResult("redeemCode", "-1", arg1, "no");
                            return null;
            			}
            		});
				} catch (Exception e) {
					e.printStackTrace();
				}
            }  
        });
    	
    }
    
    
    /**
     * showTwScreenView
     * 插屏广告
     * 1:暂停时 其他:游戏结束时
     */
    public static void showTwScreenView(final int viewType){
        // viewType 1 selects SCREENVIEWPOSITION_PAUSE, and any other value, such as 0 or 2,
        // selects SCREENVIEWPOSITION_RESULT, so the initial 1 in gameConstant is always
        // overwritten. The ad callbacks only log and send nothing to native code.
        Log.d(TAG, "txh--->showTwScreenView");
        final Activity activity = Globals.getActivity();
    	activity.runOnUiThread(new Runnable()  {
            @Override
            public void run()  
            {  
            	
            	Log.d(UI_TAG, "txh--->showTwScreenView");
            	try {
            		int  gameConstant=1;
            		if(viewType==1){
            			gameConstant=GameConstant.SCREENVIEWPOSITION_PAUSE;
            		} else {
            			gameConstant=GameConstant.SCREENVIEWPOSITION_RESULT;
            		}
            		//SCREENVIEWPOSITION_PAUSE 暂停游戏时是有插屏广告
            		//SCREENVIEWPOSITION_RESULT 游戏结束时是有插屏广告
            		TwGameSDK.showScreenView(new ScreenCallback() {
						@Override
						public void onScreenPreparedFailed(String arg0) {
							//广告加载失败
							Log.d(UI_TAG, "txh--->showTwScreenView==>onScreenPreparedFailed ");
						}

						@Override
						public void onScreenExposure() {
							//广告曝光成功
							Log.d(UI_TAG, "txh--->showTwScreenView==>onScreenExposure ");
						}
						@Override
						public void onScreenClosed() {
							//广告关闭
							Log.d(UI_TAG, "txh--->showTwScreenView==>onScreenClosed ");
						}
						@Override
						public void onScreenClicked() {
							//广告点击
							Log.d(UI_TAG, "txh--->showTwScreenView==>onScreenClicked ");
						}
					},gameConstant);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }  
        });
    }
    
    /**
	 * showTwMediaView
	 * 展示视频
	 */
	public static void showTwMediaView(final int viewType){
        // Two gates apply before the SDK is called. Trace with t the time of a first call: t
        // passes both gates and plays, and a reward sets firstTime = t. t+10s fails the 15 s gate
        // and shows the loading toast. t+20s passes that gate and sets lastClickTime, but t+20s -
        // t < 180000, so the "too short" toast appears. t+181s plays. A failed load leaves
        // firstTime unchanged, so a retry only faces the 15 s gate.
        Log.d(TAG, "txh--->showTwMediaView..viewType="+viewType); 
        final Activity activity = Globals.getActivity();
		activity.runOnUiThread(new Runnable()  {
            @Override
            public void run()  
            {  
            	// Both values read the clock. secondTime is captured by the reward callback, so
            	// firstTime records when the request started, not when the reward arrived.
            	long secondTime = System.currentTimeMillis();
            	long currentTime = System.currentTimeMillis();
            	 if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
                     Toast.makeText(activity, "视频加载中，请稍等...", Toast.LENGTH_LONG).show();
                 } else {
                     // Set before the three-minute check, so a request rejected by that check
                     // still blocks further requests for the next 15 seconds.
                     lastClickTime = currentTime;
                     // 60 * 3 * 1000 = 180000 ms, three minutes measured from the start of the
                     // last rewarded request.
                     if (secondTime - firstTime < 60 * 3 * 1000) {
                         Toast.makeText(activity, "视频播放时间间隔太短，稍后再试", Toast.LENGTH_SHORT).show();
                     } else {
                    	 Log.d(UI_TAG, "txh--->showTwMediaView");
                    	 
                    	try {
                    		TwGameSDK.showMedia(new MediaCallback() {
    							
    							@Override
    							public void onMediaPreparedFailed(String arg0) {
    								// 广告加载失败
    								Log.d(UI_TAG, "txh--->showTwMediaView==>onMediaPreparedFailed ");
    								Toast.makeText(activity, "视频加载失败", Toast.LENGTH_SHORT).show();
    								onTwMediaViewResult("false");
    							}
    							
    							@Override
    							public void onMediaIncentived() {
    								// 广告播放奖励
    								Log.d(UI_TAG, "txh--->showTwMediaView==>onMediaIncentived ");
    								// Only a granted reward moves this timestamp; closing,
    								// exposure or clicking without a reward does not start the
    								// three-minute wait.
    								firstTime = secondTime;
    								onTwMediaViewResult("true");
    							}
    							
    							@Override
    							public void onMediaExposure() {
    								// 广告曝光成功
    								Log.d(UI_TAG, "txh--->showTwMediaView==>onMediaExposure ");
    							}
    							
    							@Override
    							public void onMediaClosed() {
    								// 广告关闭
    								Log.d(UI_TAG, "txh--->showTwMediaView==>onMediaClosed ");
    							}
    							
    							@Override
    							public void onMediaClicked() {
    								// 广告点击
    								Log.d(UI_TAG, "txh--->showTwMediaView==>onMediaClicked ");
    							}
    						}, viewType);
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
                     }
                 }
            }
		});
		
	}
    
    /**
     * 用户行为分析
     * moduleId :类型
     * levelid:等级
     * param1,param2:参数
     */
    public static void jniUserBehavior(final String moduleId,final String levelid,final String parm1,final String parm2){
    	// Strips every space from both parameters, parses levelid, stores the level through
    	// HttpUtil, records one TalkingData mission or item event chosen by moduleId, then fetches
    	// the account again and sets its level. Any exception (a null parameter, a non-numeric
    	// levelid or gem count) is printed, and every step after the failing one is skipped. An
    	// unknown moduleId still updates the level.
    	Log.d(TAG, "用户行为分析: moduleId: "+moduleId +"; levelid: "+levelid+"; param1:"+parm1+"; param2="+parm2); 
    	final Activity activity = Globals.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run()  
            {
            	try {
            		String param1 = parm1.replaceAll(" ", "");
            		String param2 = parm2.replaceAll(" ", "");
            		
            		// For example, levelid "12" gives 12, while "12a" throws
            		// NumberFormatException, so no event is recorded and the account level stays
            		// unchanged.
            		int level = Integer.parseInt(levelid);
                    HttpUtil.setUserLevel(activity, level);
            		//关卡开始
            		if("guanka_begin".equals(moduleId)){
            			TDGAMission.onBegin(param1);
            		}
            		//关卡成功
            		else if("guanka_win".equals(moduleId)){
            			TDGAMission.onCompleted(param1);
            		}
            		//关卡失败
            		else if("guanka_lose".equals(moduleId)){
            			// param2 comes from replaceAll and cannot be null here. An empty string,
            			// including one that held only spaces, falls back to the fixed reason
            			// text.
            			if(param2!=null && !"".equals(param2)){
            				TDGAMission.onFailed(param1,param2);
            			}else{
            				TDGAMission.onFailed(param1,"未定义原因的失败");
            			}
            		}
            		//每日挑战开始
            		else if("mrtz_begin".equals(moduleId)){
            			// The two daily-challenge branches pass the parm1 argument as received,
            			// with its spaces kept, unlike the other branches.
            			TDGAMission.onBegin(parm1);
            		}
            		//每日挑战完成
            		else if("mrtz_win".equals(moduleId)){
            			TDGAMission.onCompleted(parm1);
            		}
            		//关卡解锁--免费
            		else if("guanka_Unlocked_Free".equals(moduleId)){
            			// A free unlock is recorded as a purchase of 1 item at 1.0, with the level
            			// name appended: param1 "3-5" becomes item id "episode_Free_3-5".
            			TDGAItem.onPurchase("episode_Free_"+param1, 1, 1.0);
            		}
            		//关卡解锁--水晶
            		else if("guanka_Unlocked_Gems".equals(moduleId)){
            			//param1:关卡解锁	param2:水晶数
            			int gems = Integer.parseInt(param2);
            			// The gem count from param2 becomes the price; for example, param2 "1 20"
            			// is stripped to "120", which parses to 120.
            			TDGAItem.onPurchase("episode_Gems_"+param1, 1, gems);
            		}
            		//刷新每日挑战--水晶
            		else if("mrtz_refresh".equals(moduleId)){
            			//param1:刷新每日挑战		param2:水晶数
            			TDGAItem.onPurchase("mrtz_refresh", 1, Integer.parseInt(param2));//水晶数量
            		}
            		//刷新巨鹰
            		else if("game_MightyEagle".equals(moduleId)){
            			//param1:刷新巨鹰		param2:水晶数
            			TDGAItem.onPurchase("game_MightyEagle", 1, Integer.parseInt(param2));//水晶数量
            		}
            		//商品--水晶
            		else if("product_Item".equals(moduleId)){
            			//param1:商品名称		param2:水晶数
            			int gems = Integer.parseInt(param2);
            			TDGAItem.onPurchase("product_"+param1, 1, gems);
            		}
            		// Runs after every successful branch, so the account is fetched again on each
            		// call, and the level parsed above is applied to it.
            		account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity));
            		//账户级别
            		account.setLevel(level);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
    }
    
    /**
     * 通用接口，根据serviceId执行对应操作并回调
     */
    public static void showTwCommonResult(final String serviceId){
        // Three fixed service ids are handled directly. Any other string is parsed as a JSON
        // object, and only cmd "abc_useredit" opens the edit dialog. For example,
        // {"cmd":"abc_useredit","name":"Player1","imageId":"random_profile_9"} opens it prefilled
        // with Player1 and avatar 9. Valid JSON with another cmd does nothing. Text that is not a
        // JSON object opens the edit dialog with an empty name and picId "1".
        final Activity activity = Globals.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run()  
            {  
            	Log.d(UI_TAG, "txh---->showTwCommonResult..serviceId="+serviceId);
            	if("abc_userlogin".equals(serviceId)){
            		try {
						showConfirmDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}else if("abc_uuid".equals(serviceId)){
            		try {
                		// Gets the device id from DeviceUtils and returns it as the first value,
                		// with the other two values empty.
                		String uuid = DeviceUtils.getUniqueId(activity);
                		Log.d(UI_TAG, "txh---uuid="+uuid);
                		onTwCommonResult("abc_uuid", uuid, "", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}else if("abc_channelId".equals(serviceId)){
            		Log.d(TAG, "getNotice abc_channelId");
            		try {
                		String channelId = TwOfflineSDK.getChannelId();
                		Log.d(TAG, "getNotice abc_channelId="+channelId);
                		onTwCommonResult("abc_channelId", channelId, "", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}else{
            		
            		

            		try {
                		JSONObject obj = new JSONObject(serviceId);
                		
                		String cmd = obj.optString("cmd", "");
                		String name = obj.optString("name", "");
                		// A missing imageId becomes "". showEditConfirmDialog then resolves no
                		// drawable and sets editlogin_imgId to "".
                		String imageId = obj.optString("imageId", "");
                		
                		Log.d(UI_TAG, "txh---->showTwCommonResult..cmd="+cmd+";name="+name+";imageId="+imageId);
                		
                		if("abc_useredit".equals(cmd)){
                    		showEditConfirmDialog(name,imageId);
                    	}
					} catch (JSONException e) {
						e.printStackTrace();
						showEditConfirmDialog("","1");
					}
            		
            		
            		
            	}
            }

        });
    	
    }
    
    /**
     * 弹出显示
     */
    public static void showConfirmDialog(){
    	// The dialog is shown before setContentView so its window exists when the layout, gravity,
    	// background and size are applied. Every view id is then resolved from that window by
    	// name.
    	Log.d(UI_TAG, "txh------showConfirmDialog");
        final Activity activity = Globals.getActivity();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try{
                	LayoutInflater layoutInflater =activity.getLayoutInflater();
                	// getIdentifier returns 0 for a missing resource. The view lookups that follow
                	// would then return null, and the first listener call throws into the catch,
                	// which shows the permission toast.
                	int xmlId = activity.getResources().getIdentifier("confirm_pay_dialog_txh", "layout", activity.getPackageName());
                	layoutInflater.inflate(xmlId, null);
                	int abc_AsyncTaskDialog = activity.getResources().getIdentifier("abc_AsyncTaskDialog", "style", activity.getPackageName());
                	final Dialog loginDialog = new Dialog(activity, abc_AsyncTaskDialog);
                	loginDialog.setCanceledOnTouchOutside(false);
                	// The static field lets showTWMsg close this dialog or reveal its error label
                	// later; the local final copy is what the close button dismisses.
                	QualaTec.loginDialog = loginDialog;
                	final Window window = loginDialog.getWindow();
                	loginDialog.show();
                	window.setContentView(xmlId);
                	window.setGravity(Gravity.CENTER);
                	// Removing the dim flag and setting an empty ColorDrawable background leaves
                	// the screen behind the dialog undimmed. The width is then stretched to the
                	// full screen width.
                	window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                	window.setBackgroundDrawable(new ColorDrawable());
                	WindowManager.LayoutParams lp = window.getAttributes();
                	lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
                	lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                	window.setAttributes(lp);
                	int abc_login_btn_closeid = activity.getResources().getIdentifier("abc_login_btn_close", "id", activity.getPackageName());
                	ImageView closeButton = window.findViewById(abc_login_btn_closeid);
                	closeButton.setOnClickListener(new View.OnClickListener(){
                		public void onClick(View view){
                			// Tells native code the login dialog was closed by the user ("close"
                			// with an empty name) before dismissing it.
                			onTwCommonResult("abc_userlogin", "", "close", "");
                			loginDialog.dismiss();
                		}
                	});
                	int abc_login_edit_txtid = activity.getResources().getIdentifier("abc_login_edit_txt", "id", activity.getPackageName());
                	final EditText content = window.findViewById(abc_login_edit_txtid);
                	// The name field starts with a generated name. The autoUserName button
                	// replaces it with a fresh one each time it is tapped.
                	String autoUserName = AutoGenerateUserName.getAutoUserName();
                	content.setText(autoUserName);
                	int abc_login_btn_okid = activity.getResources().getIdentifier("abc_login_btn_ok", "id", activity.getPackageName());
                	Button okButton = window.findViewById(abc_login_btn_okid);
                	okButton.setOnClickListener(new View.OnClickListener(){
                		public void onClick(View view){
                			// The name is trimmed, so input made only of spaces counts as empty
                			// and shows a toast without reporting. A valid name is reported with
                			// "ok" and "1", and the dialog stays open; in this class,
                			// showTWMsg("abc_userlogin_close") is what closes it and clears the
                			// field.
                			String name = content.getText().toString().trim();
                			if(name==null || "".equals(name)){
                				Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_LONG).show();
                			}else{
                            	onTwCommonResult("abc_userlogin", name, "ok", "1");
                            	Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin name="+name);
                			}
                		}
                	});
                	int abc_login_textview_txtid = activity.getResources().getIdentifier("abc_login_textview_txt", "id", activity.getPackageName());
                	abc_login_textview_txt = window.findViewById(abc_login_textview_txtid);
                	// The error label starts hidden; only a later showTWMsg("abc_user_failed")
                	// reveals it.
                	abc_login_textview_txt.setVisibility(View.GONE);
                	
                	int abc_login_btn_autoUserNameid = activity.getResources().getIdentifier("abc_login_btn_autoUserName", "id", activity.getPackageName());
                	ImageView autoUserNameButton = window.findViewById(abc_login_btn_autoUserNameid);
                	autoUserNameButton.setOnClickListener(new View.OnClickListener(){
                		public void onClick(View view){
                			String autoUserName = AutoGenerateUserName.getAutoUserName();
                			Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin AutoGenerateUserName="+autoUserName);
                			content.setText(autoUserName);
                		}
                	});
                	
                	
                }catch (Exception e){
                	e.printStackTrace();
                    // Any failure while building the dialog ends here, including a missing
                    // resource that leads to a null view. The dialog may already be on screen at
                    // that point.
                    Toast.makeText(activity, "请开启对话框的权限", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    
    
    /**
     * 编辑头像弹出显示
     */
    public static void showEditConfirmDialog(final String username,final String picId){
    	// Builds the edit dialog with the same window setup as showConfirmDialog but from the
    	// "confirm_pay_dialog_txh3" layout. The name field is prefilled with username, and picId
    	// chooses the current avatar.
    	Log.d(UI_TAG, "txh------showEditConfirmDialog");
        final Activity activity = Globals.getActivity();
        activity.runOnUiThread(new Runnable(){
            public void run(){
                try{
                	LayoutInflater layoutInflater =activity.getLayoutInflater();
                	int xmlId = activity.getResources().getIdentifier("confirm_pay_dialog_txh3", "layout", activity.getPackageName());
                	layoutInflater.inflate(xmlId, null);
                	int abc_AsyncTaskDialog = activity.getResources().getIdentifier("abc_AsyncTaskDialog", "style", activity.getPackageName());
                	final Dialog loginEditDialog = new Dialog(activity, abc_AsyncTaskDialog);
                	loginEditDialog.setCanceledOnTouchOutside(false);
                	QualaTec.loginEditDialog = loginEditDialog;
                	final Window window = loginEditDialog.getWindow();
                	loginEditDialog.show();
                	window.setContentView(xmlId);
                	window.setGravity(Gravity.CENTER);
                	window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                	window.setBackgroundDrawable(new ColorDrawable());
                	WindowManager.LayoutParams lp = window.getAttributes();
                	lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
                	lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                	window.setAttributes(lp);
                	int abc_editlogin_btn_closeid = activity.getResources().getIdentifier("abc_editlogin_btn_close", "id", activity.getPackageName());
                	ImageView closeButton = window.findViewById(abc_editlogin_btn_closeid);
                	closeButton.setOnClickListener(new View.OnClickListener(){
                		public void onClick(View view){
                			// Reports the close with an empty name before dismissing. The static
                			// field keeps its reference until showTWMsg clears it.
                			onTwCommonResult("abc_useredit", "", "close", "");
                			loginEditDialog.dismiss();
                		}
                	});
                	int abc_editlogin_edit_txtid = activity.getResources().getIdentifier("abc_editlogin_edit_txt", "id", activity.getPackageName());
                	final EditText content = window.findViewById(abc_editlogin_edit_txtid);
                	content.setText(username);
                	Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin username="+username);
					int abc_editlogin_textview_txtid = activity.getResources().getIdentifier("abc_editlogin_textview_txt", "id", activity.getPackageName());
                	abc_loginedit_textview_txt = window.findViewById(abc_editlogin_textview_txtid);
                	abc_loginedit_textview_txt.setVisibility(View.GONE);
                	
                	int abc_editlogin_btn_okid = activity.getResources().getIdentifier("abc_editlogin_btn_ok", "id", activity.getPackageName());
                	Button okButton = window.findViewById(abc_editlogin_btn_okid);
                	okButton.setOnClickListener(new View.OnClickListener(){
                		public void onClick(View view){
                			String name = content.getText().toString().trim();
                			if(name==null || "".equals(name)){
                				Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_LONG).show();
                			}else{
                            	// Sends editlogin_imgId as it stands at tap time, so an avatar
                            	// picked from the thumbnails after the dialog opened is the one
                            	// reported. The dialog stays open here as well.
                            	onTwCommonResult("abc_useredit", name, "ok", editlogin_imgId);
                            	Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin name="+name);
                			}
                		}
                	});
                	
                	int abc_editlogin_btn_changeimgid = activity.getResources().getIdentifier("abc_editlogin_btn_changeimg", "id", activity.getPackageName());
                	final ImageView abc_editlogin_btn_changeimgButton = window.findViewById(abc_editlogin_btn_changeimgid);
                	// picId is lower-cased before the drawable lookup, because Android resource
                	// names are lower case. A null picId throws here, and the catch shows the
                	// permission toast.
                	String newpicId = picId.toLowerCase();
                	int newresId = activity.getResources().getIdentifier(newpicId, "drawable", activity.getPackageName());
                	abc_editlogin_btn_changeimgButton.setImageResource(newresId);
                	
                	// replace removes every occurrence of the prefix. A picId without the prefix,
                	// such as "1", is kept unchanged as the id.
                	editlogin_imgId = newpicId.replace("random_profile_", "");
                	
                	Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin newpicId="+newpicId);
                	Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin newresId="+newresId);
                	Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin editlogin_imgId="+editlogin_imgId);
                	
                	// The change-image button only reveals the thumbnail row; choosing a thumbnail
                	// hides it again.
                	abc_editlogin_btn_changeimgButton.setOnClickListener(new View.OnClickListener(){
                		public void onClick(View view){
                			int abc_editlogin_LinearLayout_imagesid = activity.getResources().getIdentifier("abc_editlogin_LinearLayout_images", "id", activity.getPackageName());
                			LinearLayout imgLinearLayout = window.findViewById(abc_editlogin_LinearLayout_imagesid);
                			imgLinearLayout.setVisibility(View.VISIBLE);
                		}
                	});
                	
                	// Wires the nine thumbnails abc_editlogin_imgdemo1 to abc_editlogin_imgdemo9.
                	// The loop index only builds the view id; the avatar id comes from each view's
                	// tag when it is clicked.
                	for(int i=1;i<=9;i++){
	                	int abc_editlogin_imgdemoid = activity.getResources().getIdentifier("abc_editlogin_imgdemo"+i, "id", activity.getPackageName());
	                	ImageView abc_editlogin_imgdemoButton = window.findViewById(abc_editlogin_imgdemoid);
	                	
	                	abc_editlogin_imgdemoButton.setOnClickListener(new View.OnClickListener(){
	                		public void onClick(View view){
	                			int abc_editlogin_LinearLayout_imagesid = activity.getResources().getIdentifier("abc_editlogin_LinearLayout_images", "id", activity.getPackageName());
	                			LinearLayout imgLinearLayout = window.findViewById(abc_editlogin_LinearLayout_imagesid);
	                			imgLinearLayout.setVisibility(View.GONE);
	                			
	                			// Recognised tags are "1", "2", "4", "5", "9", "10", "11", "15"
	                			// and "18". A view with tag "15" sets editlogin_imgId to "15" and
	                			// shows drawable random_profile_15. Any other tag, including a
	                			// non-String tag, falls back to 1.
	                			int id = 1;
	                			
	                			if("1".equals(view.getTag())){
	                				id = 1;
	                			}else if("10".equals(view.getTag())){
	                				id = 10;
	                			}else if("11".equals(view.getTag())){
	                				id = 11;
	                			}else if("15".equals(view.getTag())){
	                				id = 15;
	                			}else if("18".equals(view.getTag())){
	                				id = 18;
	                			}else if("2".equals(view.getTag())){
	                				id = 2;
	                			}else if("4".equals(view.getTag())){
	                				id = 4;
	                			}else if("5".equals(view.getTag())){
	                				id = 5;
	                			}else if("9".equals(view.getTag())){
	                				id = 9;
	                			}
	                			editlogin_imgId = id+"";
	                			Log.d(UI_TAG, "txh--showConfirmDialog_abc_userLogin editlogin_imgId="+editlogin_imgId);
	                			int resId = activity.getResources().getIdentifier("random_profile_"+id, "drawable", activity.getPackageName());
	                			abc_editlogin_btn_changeimgButton.setImageResource(resId);
	                		}
	                	});
                	}
                	
                }catch (Exception e){
                	e.printStackTrace();
                    Toast.makeText(activity, "请开启对话框的权限", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    
    
    /**
     * 用户行为分析
     * ==============================================================================================
     */
    public static void onEvent(final String eventName, final Map map)
    {
    	// eventName and the map are passed straight to TalkingDataGA.onEvent. The map reference is
    	// captured, not copied here, and is read when the runnable runs. The account is fetched
    	// again afterwards, as in jniUserBehavior.
    	Log.d(TAG, "用户行为分析: onEvent eventName: "+eventName); 
    	final Activity activity = Globals.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run()  
            {
            	try {
            		TalkingDataGA.onEvent(eventName, map);
                	account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
    }


}
