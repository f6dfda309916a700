package com.ixvora.nurviewer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Device stand-in: the user at the system share sheet. The user picks a target in the chooser an
 * activity started for a result; as Android's chooser does, it tells the chooser's IntentSender
 * which component was chosen, then returns to the activity.
 */
public final class SystemChooser {
    private SystemChooser() {
    }

    public static void choose(Activity activity, Intent chooser, ComponentName target) throws IntentSender.SendIntentException {
        // Android 15 keeps the sender under the chooser-result name.
        IntentSender sender = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        if (sender != null) {
            sender.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, target), null, null);
        }
        DartSide.idle();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
    }
}
