/*
 * Checks the purchase path from QualatecPaymentProvider through the pay service to the game. Each
 * purchase records an analytics charge request, adds a success record only when paid, and answers
 * the game with the handle, a status and an order id. setNextPayCode picks the next payment's
 * outcome, and a nested shadow replaces the pay call in one test.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydevan.fusion.QualatecModule.Charge;
import com.cydevan.rcs.payment.qualatec.QualatecPaymentProvider;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class PaymentTest extends GameTestBase
{
	/**
	 * The analytics line for a charge request; replacing Request with Success gives the line for a
	 * paid one.
	 */
	private static final String CHARGE = "onChargeRequest order=%s iap=%s amount=%s CNY virtual=%s by qualatec sdk";

	@Test
	public void purchaseRecordsTheChargeAndAnswersUnpaidUnlessATestPaid()
	{
		QualatecPaymentProvider.initialize(42);
		QualatecPaymentProvider.purchase("40021902", "order-1");
		// With no outcome set, the purchase is not paid, and only the request is recorded, with
		// this pay code's amounts.
		assertTrue(logs("TalkingData").contains(String.format(CHARGE, "order-1", "219", "18.0", "240.0")));
		TwOfflineSDK.setNextPayCode(TwOfflineSDK.PAY_SUCCESS);
		QualatecPaymentProvider.purchase("40021905", "order-2");
		assertTrue(logs("TalkingData").contains(String.format(CHARGE, "order-2", "219", "2.0", "20.0").replace("Request", "Success")));
		TwOfflineSDK.setNextPayCode(TwOfflineSDK.PAY_CANCEL);
		QualatecPaymentProvider.purchase("40029999", "order-3");
		// An unknown pay code records zero amounts, and the cancelled payment records no success.
		assertTrue(logs("TalkingData").contains(String.format(CHARGE, "order-3", "219", "0.0", "0.0")));
		assertFalse(logs("TalkingData").toString().contains("onChargeSuccess order=order-3"));
		assertEquals(3, NativeGame.calls.size());
		// Order ids differ on each run, so they are matched by shape: 36 hex digits and dashes, as
		// in a UUID string.
		String orderId = "[0-9a-f-]{36}\\]";
		// Statuses follow Payment.PurchaseStatus: 1 failed, 0 success, 2 canceled, each with the
		// handle 42.
		assertTrue(NativeGame.calls.get(0).matches("purchaseResponse\\[42, 1, " + orderId));
		assertTrue(NativeGame.calls.get(1).matches("purchaseResponse\\[42, 0, " + orderId));
		assertTrue(NativeGame.calls.get(2).matches("purchaseResponse\\[42, 2, " + orderId));
	}

	/** A pay service whose paid answer carries no order id. */
	@Implements(TwOfflineSDK.class)
	public static class PaidWithoutOrderId
	{
		@Implementation
		protected static void pay(String payCode, String orderNumber, Activity activity, TwOfflineCallback callback)
		{
			callback.onResponse(9999, "{\"code\":9999}");
		}
	}

	@Test
	@Config(shadows = PaidWithoutOrderId.class)
	public void aMissingOrderIdReachesTheGameAsEmpty()
	{
		QualatecPaymentProvider.initialize(7);
		QualatecPaymentProvider.purchase("40021901", "order-4");
		// A paid answer without an order id still reaches the game as status 0 with an empty id,
		// not null.
		assertEquals(List.of("purchaseResponse[7, 0, ]"), NativeGame.calls);
	}

	@Test
	public void chargePointsRecordTheIndexAmountsButNotSeventeenOrUnknownOnes()
	{
		// After the tables are set up, four indexes are recorded. Only 2 and 18 are expected to
		// leave a line with their own amounts; 17 and 19 leave none.
		Charge.initCharge();
		Charge.initMoney();
		Charge.saveUserMoneyBehaviorRequest("c-2", "2");
		Charge.saveUserMoneyBehaviorRequest("c-18", "18");
		Charge.saveUserMoneyBehaviorRequest("c-17", "17");
		Charge.saveUserMoneyBehaviorRequest("c-19", "19");
		assertEquals(List.of(String.format(CHARGE, "c-2", "2", "5.0", "52.0"), String.format(CHARGE, "c-18", "18", "0.1", "1.0")),
				last(2, logs("TalkingData")));
	}
}
