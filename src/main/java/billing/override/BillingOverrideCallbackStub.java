/*
 * Accepts binder calls for the billing override callback interface. For transaction code 1 it
 * reads one int from the incoming parcel, passes it to checkParcel, and then hands the int to the
 * wrapped callback. Any other code returns false, meaning the call was not handled.
 */
package billing.override;

import android.os.Parcel;

import binder.BaseStub;

import com.google.android.gms.internal.play_billing.v4_2;

public final class BillingOverrideCallbackStub extends BaseStub {
    public final v4_2 callback;

    /**
     * The descriptor string and the count 1 go to BaseStub.
     */
    public BillingOverrideCallbackStub(v4_2 callback) {
        super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback", 1);
        this.callback = callback;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            return false;
        }
        int readInt = parcel.readInt();
        checkParcel(parcel);
        this.callback.a(readInt);
        return true;
    }
}
