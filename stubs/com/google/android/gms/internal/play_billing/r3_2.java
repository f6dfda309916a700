/** Play Billing stand-in: one internal log record (why, what kind, the billing result, the broadcast action). */
package com.google.android.gms.internal.play_billing;

public class r3_2 {
    public final int reason;
    public final int type;
    public final Object outcome;
    public final x3_2 action;

    public r3_2(int reason, int type, Object outcome, x3_2 action) {
        this.reason = reason;
        this.type = type;
        this.outcome = outcome;
        this.action = action;
    }
}
