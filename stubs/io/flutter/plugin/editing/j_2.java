/** Flutter embedding stand-in: TextInputPlugin (view a, input method manager b, autofill manager c, input target e, configuration f, ...). */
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

public class j_2 {
    public final View a;
    public final InputMethodManager b;
    public final AutofillManager c;
    public EditTarget e = new EditTarget(1, 0);
    public InputConfiguration f;
    /** The autofill configurations of the client's fields. */
    public Object g;
    /** The editable (its editing state listeners). */
    public Editable h = new Editable();
    /** Whether input must be restarted. */
    public boolean i;
    /** The last input connection handed out. */
    public InputConnection j;
    /** The editable's bounds in the view. */
    public Rect m;

    public j_2(View view) {
        a = view;
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        c = view.getContext().getSystemService(AutofillManager.class);
    }

    /** ListenableEditingState: the editing state and who listens to it (e removes a listener). */
    public static class Editable {
        public EditingState state;
        public final List<Object> listeners = new ArrayList<>();

        public void e(Object listener) {
            listeners.remove(listener);
        }
    }

    /** notifyViewExited: tells autofill the client's field was left. */
    public void d() {
        if (c == null || f == null || f.autofill == null || g == null) {
            return;
        }
        c.notifyViewExited(a, f.autofill.identifier.hashCode());
    }
}
