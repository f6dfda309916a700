/** Google datatransport stand-in: CreationContextFactory (the context a backend is created with). */
package backend;

import android.content.Context;

public class BackendContextFactory {
    public final Context context;

    public BackendContextFactory(Context context) {
        this.context = context;
    }
}
