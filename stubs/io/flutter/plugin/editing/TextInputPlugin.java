/** Flutter embedding stand-in: TextInputPlugin. */
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import app.channel.EditingState;
import app.channel.InputConfiguration;
import billing.override.EditTarget;

public class TextInputPlugin {
    public final View mView;
    public final InputMethodManager mImm;
    public final AutofillManager afm;
    public EditTarget inputTarget = new EditTarget(1, 0);
    public InputConfiguration configuration;
    /** The autofill configurations of the client's fields. */
    public Object autofillConfiguration;
    /** The editable (its editing state listeners). */
    public ListenableEditingState mEditable = new ListenableEditingState();
    /** Whether input must be restarted. */
    public boolean mRestartInputPending;
    /** The last input connection handed out. */
    public InputConnection lastInputConnection;
    /** The editable's bounds in the view. */
    public Rect lastClientRect;

    public TextInputPlugin(View view) {
        mView = view;
        mImm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        afm = view.getContext().getSystemService(AutofillManager.class);
    }

    /** The editing state and who listens to it. */
    public static class ListenableEditingState {
        public EditingState state;
        public final List<Object> mListeners = new ArrayList<>();

        public void removeEditingStateListener(Object listener) {
            mListeners.remove(listener);
        }
    }

    /** Tells autofill the client's field was left. */
    public void notifyViewExited() {
        if (afm == null || configuration == null || configuration.autofill == null || autofillConfiguration == null) {
            return;
        }
        afm.notifyViewExited(mView, configuration.autofill.identifier.hashCode());
    }
}
