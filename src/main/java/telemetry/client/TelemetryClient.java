package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import com.google.android.gms.common.internal.GmsClient;

import gms.api.ConnectionListener;
import gms.common.ApiFeature;
import gms.features.FeatureSets;
import gms.settings.ClientConfig;
import gms.telemetry.TelemetryOptions;

/**
 * Client for the client telemetry service. The options are held, but they add nothing to the
 * Bundle that getGetServiceRequestExtraArgs() returns.
 */
public final class TelemetryClient extends GmsClient {
    public final TelemetryOptions options;

    public TelemetryClient(Context context, Looper looper, ClientConfig clientConfig, TelemetryOptions options, ConnectionListener listener, ConnectionListener listener2) {
        super(context, looper, 270, clientConfig, listener, listener2);
        this.options = options;
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null rather than a wrapper.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // Reuses the local interface only when it is already a ServiceBinder. Otherwise it wraps
        // the remote binder under the same descriptor that getServiceDescriptor() returns.
        return queryLocalInterface instanceof ServiceBinder ? queryLocalInterface : new ServiceBinder(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    public final ApiFeature[] getApiFeatures() {
        return FeatureSets.TELEMETRY_FEATURES;
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    public final Bundle getGetServiceRequestExtraArgs() {
        // Throws NullPointerException if no options were given. A fresh empty Bundle is returned
        // on every call.
        this.options.getClass();
        return new Bundle();
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // com.google.android.gms.common.internal.GmsClient
    public final boolean usesClientTelemetry() {
        return true;
    }
}
