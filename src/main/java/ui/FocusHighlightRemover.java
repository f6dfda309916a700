package ui;

import com.ixvora.nurviewer.MainActivity;

/** Posted from MainActivity.onResume (kind 1): turns off the default focus highlight of every view. */
public final class FocusHighlightRemover implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public FocusHighlightRemover(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity.disableFocusHighlights(activity.getWindow().getDecorView());
    }
}
