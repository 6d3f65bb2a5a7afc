/*
 * Starts a purchase through TwOfflineSDK and reports its result to native code through
 * purchaseResponse. initialize must run first, because it stores the native handle that each
 * response passes back; until then the handle is zero. purchase records a charge request with
 * TDGAVirtualCurrency, then posts the SDK pay call to the UI thread. The SDK callback maps the
 * result code to a Payment.PurchaseStatus, records the charge success on a success code, and
 * forwards the status and order id.
 */
package com.cydevan.rcs.payment.qualatec;

import android.app.Activity;
import android.util.Log;

import com.cydevan.fusion.Globals;
import com.cydevan.rcs.payment.Payment;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

public class QualatecPaymentProvider {

    private static final String TAG = "### QualatecPaymentProvider";
    /**
     * Native handle set by initialize and passed back with each purchaseResponse; it is static, so
     * a second initialize replaces it for responses still pending.
     */
    private static long classHandle = 0;
    /**
     * Constant switch for log(); when false, no messages are written.
     */
    private static final boolean ENABLE_LOGGING = true;

    public static void initialize(long handle)
    {
        log("initialize payment provider");
        classHandle = handle;
    }
    
    public static void purchase(final String payCode, final String orderNumber) 
    {
        final Activity activity = Globals.getActivity();
        try 
        {
            // Fixed table from pay code to a currency amount and a virtual-currency amount for the
            // charge record; for example, 40021902 gives 18 and 240. An unknown code leaves both
            // at zero, and the charge request is still recorded.
            double currencyAmount = 0;
            double virtualCurrencyAmount = 0;
            if ("40021901".equals(payCode)) {
                currencyAmount = 6;
                virtualCurrencyAmount = 60;
            } else if ("40021902".equals(payCode)) {
                currencyAmount = 18;
                virtualCurrencyAmount = 240;
            } else if ("40021903".equals(payCode)) {
                currencyAmount = 30;
                virtualCurrencyAmount = 480;
            } else if ("40021904".equals(payCode)) {
                currencyAmount = 68;
                virtualCurrencyAmount = 1360;
            } else if ("40021905".equals(payCode)) {
                currencyAmount = 2;
                virtualCurrencyAmount = 20;
            } else if ("40021906".equals(payCode)) {
                currencyAmount = 18;
                virtualCurrencyAmount = 180;
            } else if ("40021907".equals(payCode)) {
                currencyAmount = 30;
                virtualCurrencyAmount = 300;
            } else if ("40021908".equals(payCode)) {
                currencyAmount = 50;
                virtualCurrencyAmount = 500;
            } else if ("40021909".equals(payCode)) {
                currencyAmount = 8;
                virtualCurrencyAmount = 80;
            } else if ("40021910".equals(payCode)) {
                currencyAmount = 24;
                virtualCurrencyAmount = 240;
            } else if ("40021911".equals(payCode)) {
                currencyAmount = 30;
                virtualCurrencyAmount = 300;
            } else if ("40021912".equals(payCode)) {
                currencyAmount = 10;
                virtualCurrencyAmount = 100;
            }
            // Analytics exceptions are printed and ignored, so the payment below still starts.
            TDGAVirtualCurrency.onChargeRequest(orderNumber, "219", currencyAmount, "CNY", virtualCurrencyAmount, "qualatec sdk");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The pay call runs on the UI thread, and purchase returns without waiting for the result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwOfflineCallback callback = new TwOfflineCallback() {
                    @Override
                    public void onResponse(final int eventCode, final String result) {
                        // The SDK's result string is parsed into a PayResultBean, whose code field
                        // selects the status.
                        PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);
                        Payment.PurchaseStatus purchaseStatus;
                        switch (payResultBean.code) {
                            // 9999 counts as success, and it is the only case that records charge
                            // success for this order number.
                            case 9999:
                                try {
                                    TDGAVirtualCurrency.onChargeSuccess(orderNumber);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                log("transaction succeeded: " + payResultBean.orderId);
                                purchaseStatus = Payment.PurchaseStatus.SUCCESS;
                                break;
                            // 2000 maps to canceled; every other code maps to failed and logs the
                            // SDK message.
                            case 2000:
                                log("transaction canceled " + payResultBean.orderId);
                                purchaseStatus = Payment.PurchaseStatus.CANCELED;
                                break;
                            default:
                                log("transaction failed: " + payResultBean.orderId + ", message: " + payResultBean.msg);
                                purchaseStatus = Payment.PurchaseStatus.FAILED;
                                break;
                        }

                        // A null order id is replaced with an empty string before it reaches
                        // native code.
                        if (payResultBean.orderId == null)
                        {
                            log("TwOfflineCallback: Error, payResultBean.orderId is NULL");
                            payResultBean.orderId = "";
                        }
                        // The order id sent back is the one from the SDK result, not the
                        // orderNumber passed to purchase.
                        purchaseResponse(classHandle, purchaseStatus.intValue(), payResultBean.orderId);
                    }

                };

                log("QualatecPaymentProvider: make purchase payment, orderNumber: " + orderNumber);

                // The same orderNumber also keys both analytics calls, so the charge request and
                // the charge success refer to one order.
                TwOfflineSDK.pay(payCode, orderNumber, Globals.getActivity(), callback );

            }
        });

    }


    // Private interface
    // -----------------

    private static void log(String message)
    {
        if(ENABLE_LOGGING)
        {
            Log.d(TAG, message);
        }
    }
    
    // Native interface
    // ----------------

    private static native void purchaseResponse(long handle, int status, String orderId);
}
