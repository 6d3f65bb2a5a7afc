/* Small working replacement for the TalkingData analytics client, which no registry serves: each call records its event with its values through android.util.Log under the tag TalkingData. */
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAVirtualCurrency {
	private static final Map<String, String> chargeRequests = new HashMap<String, String>();

	/** Records the request and keeps it by order id until its success. */
	public static synchronized void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		String request = "order=" + orderId + " iap=" + iapId + " amount=" + currencyAmount + " " + currencyType
				+ " virtual=" + virtualCurrencyAmount + " by " + paymentType;
		chargeRequests.put(orderId, request);
		TalkingDataGA.record("onChargeRequest " + request);
	}

	/** Completes a kept request; an order without one is recorded as unknown. */
	public static synchronized void onChargeSuccess(String orderId) {
		String request = chargeRequests.remove(orderId);
		TalkingDataGA.record(request == null ? "onChargeSuccess unknown order=" + orderId : "onChargeSuccess " + request);
	}
}
