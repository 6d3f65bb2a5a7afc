package com.cydevan.rcs.payment;

/**
 * Purchase results as the native game reads them.
 */
public class Payment {

    public enum PurchaseStatus {
        SUCCESS(0),
        FAILED(1),
        CANCELED(2);

        private final int value;

        PurchaseStatus(int value) {
            this.value = value;
        }

        /**
         * The number sent to native code.
         */
        public int intValue() {
            return value;
        }
    }
}
