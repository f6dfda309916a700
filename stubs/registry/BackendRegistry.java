/** Google datatransport stand-in: MetadataBackendRegistry (backends declared in the manifest metadata; the app declares none). */
package registry;

import android.content.Context;

import backend.BackendContextFactory;
import backend.TransportBackend;

public class BackendRegistry implements backend.BackendRegistry {
    public final Context context;
    public final BackendContextFactory factory;

    public BackendRegistry(Context context, BackendContextFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    @Override
    public TransportBackend backendFor(String name) {
        return null;
    }
}
