/*
 * Publishes two launcher shortcuts, open-file and dictionaries, for MainActivity and turns the
 * intents they launch into "open" calls on the nurviewer/workspace_actions method channel. The
 * constructor attaches a handler to the channel and refreshes the shortcuts. handleIntent maps a
 * shortcut action to an event map carrying an id and a target. It sends the event immediately when
 * ready is true and otherwise stores it in pendingEvent.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import com.ixvora.nurviewer.MainActivity;
import com.ixvora.nurviewer.R;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class WorkspaceShortcuts {
    public final MainActivity activity;
    public final MethodChannel channel;
    public boolean ready;
    /**
     * Only one undelivered event is kept. A second shortcut intent that arrives before ready is
     * set overwrites the first.
     */
    public Object pendingEvent;
    /**
     * The field is static, so the id sequence is shared by all instances. Each event id comes from
     * updateAndGet on this counter.
     */
    public static final AtomicLong nextId = new AtomicLong(0);

    public WorkspaceShortcuts(MainActivity activity, BinaryMessenger messenger) {
        messenger.getClass();
        this.activity = activity;
        this.channel = new MethodChannel(messenger, "nurviewer/workspace_actions", 1);
        this.channel.setMethodCallHandler(new NativeMethodHandler(this, 10));
        // The shortcuts are refreshed on every construction. updateShortcuts writes nothing when
        // the published set already matches.
        updateShortcuts();
    }

    public static final ShortcutInfo createShortcut(WorkspaceShortcuts shortcuts, String id, int labelRes, int iconRes, String actionSuffix, int rank) {
        MainActivity context = shortcuts.activity;
        Intent intent = new Intent(context, MainActivity.class);
        // The action is the package name plus the suffix, for example <package>.OPEN_DOCUMENT,
        // which is exactly the string handleIntent compares against.
        intent.setAction(context.getPackageName() + "." + actionSuffix);
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The rank argument, 0 or 1, decides the order in which the launcher lists the two
        // shortcuts.
        return new ShortcutInfo.Builder(context, id).setShortLabel(context.getString(labelRes)).setIcon(Icon.createWithResource(context, iconRes)).setRank(rank).setIntent(intent).build();
    }

    public final boolean handleIntent(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        MainActivity context = this.activity;
        // Only the OPEN_DOCUMENT and DICTIONARIES actions map to a target. Any other action, or a
        // null intent, returns false without side effects.
        String target = Intrinsics.areEqual(action, context.getPackageName() + ".OPEN_DOCUMENT") ? "open-file" : Intrinsics.areEqual(action, context.getPackageName() + ".DICTIONARIES") ? "dictionaries" : null;
        if (target == null) {
            return false;
        }
        if (intent != null) {
            // Rewriting the action to MAIN makes a later handleIntent call on the same Intent
            // object return false instead of raising the event a second time.
            intent.setAction("android.intent.action.MAIN");
        }
        Map event = MapsKt.mapOf(new Pair[]{new Pair("id", Long.valueOf(nextId.updateAndGet(new MonotonicTimeOperator(1)))), new Pair("action", target)});
        // Deliver now if the channel is ready, otherwise keep it until it is
        if (this.ready) {
            this.channel.invokeMethod("open", event, null);
        } else {
            this.pendingEvent = event;
        }
        return true;
    }

    public final void updateShortcuts() {
        // Any RuntimeException from the shortcut service is swallowed, so a refresh failure never
        // escapes the constructor.
        try {
            ShortcutManager shortcutManager = this.activity.getSystemService(ShortcutManager.class);
            // Nothing is done when the service is missing, when rate limiting is active, or when
            // no shortcuts are allowed per activity.
            if (shortcutManager != null && !shortcutManager.isRateLimitingActive() && shortcutManager.getMaxShortcutCountPerActivity() >= 1) {
                List candidates = CollectionsKt.listOf(new ShortcutInfo[]{createShortcut(this, "open-file", R.string.shortcut_open, R.drawable.ic_shortcut_open, "OPEN_DOCUMENT", 0), createShortcut(this, "dictionaries", R.string.shortcut_dictionaries, R.drawable.ic_shortcut_dictionary, "DICTIONARIES", 1)});
                // take trims the two candidates to the allowed count. For example, a limit of 1
                // publishes only open-file.
                List shortcuts = CollectionsKt.take(candidates, shortcutManager.getMaxShortcutCountPerActivity());
                List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
                // Skip the update when the published shortcuts already match
                boolean upToDate = shortcuts.size() == dynamicShortcuts.size();
                if (upToDate) {
                    if (!shortcuts.isEmpty()) {
                        Iterator wanted = shortcuts.iterator();
                        nextWanted: while (wanted.hasNext()) {
                            ShortcutInfo wantedShortcut = (ShortcutInfo) wanted.next();
                            if (dynamicShortcuts.isEmpty()) {
                                upToDate = false;
                                break;
                            }
                            Iterator<ShortcutInfo> published = dynamicShortcuts.iterator();
                            while (published.hasNext()) {
                                ShortcutInfo publishedShortcut = published.next();
                                // A published shortcut matches a wanted one when their ids,
                                // short-label text and intent actions are all equal. Rank and icon
                                // are not compared.
                                if (Intrinsics.areEqual(publishedShortcut.getId(), wantedShortcut.getId()) && String.valueOf(publishedShortcut.getShortLabel()).equals(String.valueOf(wantedShortcut.getShortLabel()))) {
                                    Intent publishedIntent = publishedShortcut.getIntent();
                                    String publishedAction = publishedIntent != null ? publishedIntent.getAction() : null;
                                    Intent wantedIntent = wantedShortcut.getIntent();
                                    if (Intrinsics.areEqual(publishedAction, wantedIntent != null ? wantedIntent.getAction() : null)) {
                                        continue nextWanted;
                                    }
                                }
                            }
                            // Reaching this point means no published shortcut matched the wanted
                            // one, so the whole set is republished.
                            upToDate = false;
                            break;
                        }
                    } else {
                        return;
                    }
                }
                if (upToDate) {
                    return;
                }
                // setDynamicShortcuts replaces the entire published dynamic set with the trimmed
                // list.
                shortcutManager.setDynamicShortcuts(shortcuts);
            }
        } catch (RuntimeException unused) {
        }
    }
}
