/** Flutter embedding stand-in: TextInputPlugin's text input method handler. */
package io.flutter.plugin.editing;

import android.graphics.Rect;

import java.util.Collections;

import app.channel.EditingState;
import app.channel.InputConfiguration;
import billing.override.EditTarget;

public class TextInputMethodHandler {
    public final TextInputPlugin textInputPlugin;

    public TextInputMethodHandler(TextInputPlugin plugin) {
        textInputPlugin = plugin;
    }

    /**
     * Flutter first calls notifyViewExited and takes itself off the old editable's listeners; this
     * stub does neither before replacing the editable.
     */
    public void setClient(int client, InputConfiguration configuration) {
        textInputPlugin.inputTarget = new EditTarget(2, client);
        textInputPlugin.configuration = configuration;
        // The client's fields that autofill fills (here the client itself), by their autofill id.
        textInputPlugin.autofillConfiguration = configuration.autofill == null ? null
                : Collections.singletonMap(configuration.autofill.identifier.hashCode(), configuration);
        textInputPlugin.mEditable = new TextInputPlugin.ListenableEditingState();
        textInputPlugin.mEditable.mListeners.add(textInputPlugin);
        textInputPlugin.mRestartInputPending = true;
        textInputPlugin.lastClientRect = null;
    }

    /** The bounds of the transformed editable, in pixels. */
    public void setEditableSizeAndTransform(double width, double height, double[] transform) {
        double[] xs = new double[4];
        double[] ys = new double[4];
        double[][] corners = {{0, 0}, {width, 0}, {0, height}, {width, height}};
        for (int n = 0; n < 4; n++) {
            double x = corners[n][0];
            double y = corners[n][1];
            double w = transform[3] * x + transform[7] * y + transform[15];
            xs[n] = (transform[0] * x + transform[4] * y + transform[12]) / w;
            ys[n] = (transform[1] * x + transform[5] * y + transform[13]) / w;
        }
        double minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
        double maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
        double minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
        double maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
        float density = textInputPlugin.mView.getContext().getResources().getDisplayMetrics().density;
        textInputPlugin.lastClientRect = new Rect((int) (minX * density), (int) (minY * density), (int) Math.ceil(maxX * density),
                (int) Math.ceil(maxY * density));
    }

    public void setEditingState(EditingState state) {
        // Flutter's editable takes its text and selection from the new state; here the state is
        // only stored.
        textInputPlugin.mEditable.state = state;
        if (textInputPlugin.mRestartInputPending) {
            textInputPlugin.mImm.restartInput(textInputPlugin.mView);
            textInputPlugin.mRestartInputPending = false;
        }
    }
}
