/*
 * Stand-in for the native (C++) game, the host that calls the bridge: as Robolectric shadows of
 * QualaTec's and QualatecPaymentProvider's native callbacks, it records each callback with its
 * arguments, in order, and prints it.
 */
package com.cydevan.fusion;

import com.cydevan.fusion.QualatecModule.QualaTec;
import com.cydevan.rcs.payment.qualatec.QualatecPaymentProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QualaTec.class)
public class NativeGame
{
	/**
	 * Shared by all tests and cleared by GameTestBase before each one. Many tests compare it to an
	 * exact list, so a single extra callback fails them.
	 */
	public static final List<String> calls = new ArrayList<String>();

	static void receive(String name, Object... args)
	{
		// The entry is the name followed by Arrays.toString of the arguments. For example,
		// receive("onExitResult", true) adds onExitResult[true], and a null argument prints as
		// null.
		String call = name + Arrays.toString(args);
		calls.add(call);
		System.out.println("native game received " + call);
	}

	@Implementation
	protected static void onDropOrder(String payCode)
	{
		receive("onDropOrder", payCode);
	}

	@Implementation
	protected static void onContentReceived(String content)
	{
		receive("onContentReceived", content);
	}

	@Implementation
	protected static void onTwMediaViewResult(String result)
	{
		receive("onTwMediaViewResult", result);
	}

	@Implementation
	protected static void onTwMediaResult(String msg)
	{
		receive("onTwMediaResult", msg);
	}

	@Implementation
	protected static void onExitResult(boolean result)
	{
		receive("onExitResult", result);
	}

	@Implementation
	protected static void onTwPackageNameResult(String packageName)
	{
		receive("onTwPackageNameResult", packageName);
	}

	@Implementation
	protected static void onTwIsExitCUOrderMonthResult(boolean isCUOrderMonth)
	{
		receive("onTwIsExitCUOrderMonthResult", isCUOrderMonth);
	}

	@Implementation
	protected static void onTwNativeAdvertisingResult(String resultData, String msg, String title, String middleImg)
	{
		receive("onTwNativeAdvertisingResult", resultData, msg, title, middleImg);
	}

	@Implementation
	protected static void onTwCommonResult(String resType, String msg, String msg1, String msg2)
	{
		receive("onTwCommonResult", resType, msg, msg1, msg2);
	}

	@Implementation
	protected static void onhasNotchReceived(boolean onhasNotchReceived)
	{
		receive("onhasNotchReceived", onhasNotchReceived);
	}

	/**
	 * Installed through the same Config and writes to the same calls list, so purchase answers and
	 * bridge callbacks share one order.
	 */
	@Implements(QualatecPaymentProvider.class)
	public static class Payment
	{
		/**
		 * The handle is the one given to QualatecPaymentProvider.initialize; with initialize(42)
		 * the entry reads purchaseResponse[42, status, orderId].
		 */
		@Implementation
		protected static void purchaseResponse(long handle, int status, String orderId)
		{
			receive("purchaseResponse", handle, status, orderId);
		}
	}
}
