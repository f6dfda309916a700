/*
 * Abstract base that builds its GmsClient superclass with null for every reference argument and
 * zero for the third.
 */
package client;

import com.google.android.gms.common.internal.GmsClient;

public abstract class GmsClientBase extends GmsClient {
    protected GmsClientBase() {
        super(
              null,
              null,
              0,
              null,
              null,
              null);
    }
}
