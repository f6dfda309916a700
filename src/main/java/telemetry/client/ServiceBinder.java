/*
 * Wraps an IBinder with its interface descriptor so it can be returned as an IInterface; asBinder
 * returns the wrapped binder unchanged.
 */
package telemetry.client;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceBinder implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public ServiceBinder(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
