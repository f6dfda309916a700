package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import gms.api.ConnectionListener;
import gms.common.ApiFeature;
import gms.features.FeatureSets;
import gms.settings.ClientConfig;
import gms.telemetry.TelemetryOptions;

/**
 * Client for the client telemetry service. The options are held, but they add nothing to the
 * Bundle that d() returns.
 */
public final class TelemetryClient extends com.google.android.gms.common.internal.a_2 {
    public final TelemetryOptions options;

    public TelemetryClient(Context context, Looper looper, ClientConfig clientConfig, TelemetryOptions options, ConnectionListener listener, ConnectionListener listener2) {
        super(context, looper, 270, clientConfig, listener, listener2);
        this.options = options;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final IInterface a(IBinder iBinder) {
        // A null binder yields null rather than a wrapper.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // Reuses the local interface only when it is already a ServiceBinder. Otherwise it wraps
        // the remote binder under the same descriptor that g() returns.
        return queryLocalInterface instanceof ServiceBinder ? queryLocalInterface : new ServiceBinder(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final ApiFeature[] c() {
        return FeatureSets.TELEMETRY_FEATURES;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final Bundle d() {
        // Throws NullPointerException if no options were given. A fresh empty Bundle is returned
        // on every call.
        this.options.getClass();
        return new Bundle();
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final int e() {
        return 203400000;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final String g() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final String h() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final boolean i() {
        return true;
    }
}
