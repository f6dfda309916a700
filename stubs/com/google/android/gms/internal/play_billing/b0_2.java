/** Play Billing stand-in: an immutable map. */
package com.google.android.gms.internal.play_billing;

import java.util.HashMap;

public class b0_2 extends HashMap<Object, Object> {
}
