/*
 * Holds a billing response code, a sub-code and a debug message, built through ResultBuilder.
 * toString reports the code by its enum name.
 */
package billing.override;

import common.Texts;

public final class BillingResult {
    public int responseCode;
    public int subCode;
    public String debugMessage;

    /**
     * Only the sub-code (0) and message (empty) are seeded. The builder's responseCode keeps the
     * int default of 0 until the caller sets it.
     */
    public static ResultBuilder newBuilder() {
        ResultBuilder builder = new ResultBuilder();
        builder.subCode = 0;
        builder.debugMessage = "";
        return builder;
    }

    @Override
    public final String toString() {
        int code = this.responseCode;
        int ignored = com.google.android.gms.internal.play_billing.r.a;
        // If the code is missing from this lookup map, toString prints RESPONSE_CODE_UNSPECIFIED
        // rather than failing. For example, an unmapped code gives "Response Code:
        // RESPONSE_CODE_UNSPECIFIED, Debug Message: ...".
        com.google.android.gms.internal.play_billing.b0_2 codes = com.google.android.gms.internal.play_billing.h_2.r;
        Integer key = code;
        return Texts.concat("Response Code: ",
                (!codes.containsKey(key) ? com.google.android.gms.internal.play_billing.h_2.RESPONSE_CODE_UNSPECIFIED
                : (com.google.android.gms.internal.play_billing.h_2) codes.get(key)).toString(), ", Debug Message: ",
                this.debugMessage);
    }
}
