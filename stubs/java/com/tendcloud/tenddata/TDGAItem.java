/* Small working replacement for the TalkingData analytics client, which no registry serves: each call records its event with its values through android.util.Log under the tag TalkingData. */
package com.tendcloud.tenddata;

public class TDGAItem {

	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		TalkingDataGA.record("item onPurchase " + item + " x" + itemNumber + " price=" + priceInVirtualCurrency);
	}
}
