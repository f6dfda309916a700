/** Play services stand-in: GmsClient, the base of a client bound to a Google Play services API (subclasses name the service, its action and version). */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import gms.api.ConnectionListener;
import gms.common.ApiFeature;
import gms.settings.ClientConfig;

public abstract class GmsClient {
    public final Context context;
    public final Looper looper;
    public final int serviceId;
    public final ClientConfig clientConfig;
    public final ConnectionListener connectedListener;
    public final ConnectionListener failedListener;

    protected GmsClient(Context context, Looper looper, int serviceId, ClientConfig clientConfig, ConnectionListener connectedListener, ConnectionListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.clientConfig = clientConfig;
        this.connectedListener = connectedListener;
        this.failedListener = failedListener;
    }

    /** The service interface for a bound binder. */
    public abstract IInterface createServiceInterface(IBinder binder);

    /** The API features the client asks for. */
    public ApiFeature[] getApiFeatures() {
        return new ApiFeature[0];
    }

    /** Extra arguments of the service request. */
    public Bundle getGetServiceRequestExtraArgs() {
        return new Bundle();
    }

    /** The lowest Play services version that serves the API. */
    public int getMinApkVersion() {
        return 0;
    }

    /** The service descriptor. */
    public abstract String getServiceDescriptor();

    /** The bind action. */
    public abstract String getStartServiceAction();

    /** Whether the client reports telemetry. */
    public boolean usesClientTelemetry() {
        return false;
    }
}
