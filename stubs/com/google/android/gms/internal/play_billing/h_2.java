/** Play Billing stand-in: BillingResponseCode names by code (r maps a code to its name). */
package com.google.android.gms.internal.play_billing;

public enum h_2 {
    RESPONSE_CODE_UNSPECIFIED(-999),
    SERVICE_TIMEOUT(-3),
    FEATURE_NOT_SUPPORTED(-2),
    SERVICE_DISCONNECTED(-1),
    OK(0),
    USER_CANCELED(1),
    SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8),
    EXPIRED_OFFER_TOKEN(11),
    NETWORK_ERROR(12);

    public static final b0_2 r = new b0_2();

    static {
        for (h_2 value : values()) {
            r.put(value.code, value);
        }
    }

    public final int code;

    h_2(int code) {
        this.code = code;
    }
}
