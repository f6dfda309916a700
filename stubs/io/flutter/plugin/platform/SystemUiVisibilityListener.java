/** Flutter embedding stand-in: the platform plugin's system UI visibility listener; it reports each change to Dart on the next frame (app.runtime.DispatchRunnable kind 3). */
package io.flutter.plugin.platform;

import android.view.View;

import app.runtime.DispatchRunnable;

public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final PlatformMessageHandler messageHandler;
    public final View decorView;

    public SystemUiVisibilityListener(PlatformMessageHandler messageHandler, View decorView) {
        this.messageHandler = messageHandler;
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        decorView.post(new DispatchRunnable(this, visibility, 3));
    }
}
