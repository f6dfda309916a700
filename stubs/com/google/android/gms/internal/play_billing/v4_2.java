/** Play Billing stand-in: the billing override service callback (a(int) takes the override's response code). */
package com.google.android.gms.internal.play_billing;

public interface v4_2 {
    void a(int responseCode);
}
