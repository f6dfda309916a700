/** Play Billing stand-in: the broadcast action a log record refers to. */
package com.google.android.gms.internal.play_billing;

public enum x3_2 {
    BROADCAST_ACTION_UNSPECIFIED
}
