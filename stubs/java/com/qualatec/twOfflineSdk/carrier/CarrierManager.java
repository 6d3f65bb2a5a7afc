/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.carrier;

public class CarrierManager {

	public enum CarrierType {
		CM, CU, CT
	}
}
