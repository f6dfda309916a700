/** Flutter embedding stand-in: the platform plugin's system UI visibility listener; it reports each change to Dart on the next frame (app.runtime.DispatchRunnable kind 3). */
package io.flutter.plugin.platform;

import android.view.View;

import app.runtime.DispatchRunnable;

public class e_2 implements View.OnSystemUiVisibilityChangeListener {
    public final n_2 b;
    public final View decorView;

    public e_2(n_2 b, View decorView) {
        this.b = b;
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        decorView.post(new DispatchRunnable(this, visibility, 3));
    }
}
