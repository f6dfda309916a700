/** androidx.media stand-in: MediaSessionCompat over the framework MediaSession (q = the impl, r_2 = active-state listeners). */
package android.support.v4.media.session;

import android.content.Context;

import java.util.ArrayList;

public class MediaSessionCompat {
    public final m_2 q;
    public final ArrayList r_2 = new ArrayList<>();

    public MediaSessionCompat(Context context) {
        this.q = new m_2(context, "NurViewer");
    }
}
