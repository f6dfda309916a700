/*
 * Serves three separate roles chosen by constructor, reusing the same untyped fields in each.
 * Built from an initial value, it is an observable holder: an AtomicReference keeps the value,
 * each observer maps to an ObserverWrapper held in a copy-on-write set, and setValue pushes
 * changes tagged with a version number. Built from an activity and a platform channel, it applies
 * system bar styles and visibility flags to the activity window and can reapply them. Built from a
 * scope and a flow, it keeps a launched job that cancel stops and that Gate can relaunch.
 */
package app.runtime;

import android.app.Activity;
import android.os.Build;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.platform.PlatformMessageHandler;
import android.view.WindowManager;

import app.activity.HostActivity;
import app.bridge.AppUtils;
import app.channel.SystemChromeStyle;
import app.common.PlatformDelegate;
import app.compat.InsetsControllerBase;
import app.coroutines.Builders;
import app.coroutines.Scope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import flows.FlowSource;
import app.folders.SuspendAction;
import app.folders.SuspendTask;
import app.futureimpl.CameraFuture2;
import app.futureimpl.FutureUtil;
import app.futures.FutureResult;
import app.insets.InsetsController30;
import app.insets.InsetsController35;
import app.insets.InsetsControllerLegacy;
import app.observable.ErrorWrapper;
import app.observable.ObservableSource;
import app.observable.ObserverWrapper;
import app.observable.StateObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import plugin.util.CameraStateMachine;

public final class StateHolder implements ObservableSource {
    /**
     * Holds the AtomicReference, the activity or the coroutine scope, depending on the
     * constructor.
     */
    public final Object state;
    public final Object listenerMap;
    /**
     * The observer set, the last applied SystemChromeStyle or the running Job, depending on the
     * constructor; not final because the style and job are replaced.
     */
    public Object listeners;
    public final Object lock;

    /**
     * Change counter for observers, visibility flags for reapply, or a count that Gate decrements.
     */
    public int version;
    /**
     * True while one thread is delivering setValue changes; cancel also sets it, so a second
     * cancel returns at once and Gate stops relaunching.
     */
    public boolean dispatching;

    public StateHolder(Object init) {
        lock = new Object();
        version = 0;
        dispatching = false;
        listenerMap = new HashMap();
        listeners = new CopyOnWriteArraySet<>();
        state = new AtomicReference<>(init);
    }

    public StateHolder(HostActivity activity, PlatformChannel platformChannel, PlatformDelegate delegate) {
        lock = delegate;
        // Starting visibility flags that reapply passes to setSystemUiVisibility.
        version = 1280;
        dispatching = false;
        PlatformMessageHandler callback =
                new PlatformMessageHandler(this, 1);
        this.state = activity;
        this.listenerMap = platformChannel;
        // Registering the handler, which is built around this holder, routes platform messages
        // from the channel to it.
        platformChannel.platformMessageHandler = callback;
    }

    public StateHolder(Scope scope, FlowSource flow) {
        this.state = scope;
        this.listenerMap = flow;
        lock = new Object();
        synchronized (lock) {
            // Launched under lock so that Gate, which also replaces listeners under lock, cannot
            // interleave with storing the job.
            listeners = Builders.launch(scope, null, new SuspendAction(this, null, 8), 3);
        }
    }

    /**
     * Callers hold lock. The wrapper's active flag is cleared before it leaves the set; an
     * observer that was never added changes nothing.
     */
    public void removeListener(StateObserver observer) {
        var removed = (ObserverWrapper) ((HashMap) this.listenerMap).remove(observer);
        if (removed != null) {
            removed.active.set(false);
            ((CopyOnWriteArraySet<?>) this.listeners).remove(removed);
        }
    }

    @Override
    public void addObserver(Executor executor, StateObserver observer) {
        ObserverWrapper wrapper;
        synchronized (lock) {
            // Adding an observer again first drops its old wrapper, so each observer has at most
            // one.
            removeListener(observer);
            wrapper = new ObserverWrapper((AtomicReference<?>) state, executor, observer);
            ((HashMap) listenerMap).put(observer, wrapper);
            ((CopyOnWriteArraySet) listeners).add(wrapper);
        }
        // The first delivery, with version 0, happens outside the lock, so observer code never
        // runs while lock is held.
        wrapper.dispatch(0);
    }

    @Override
    public void removeObserver(StateObserver observer) {
        synchronized (lock) {
            removeListener(observer);
        }
    }

    public void setValue(Object value) {
        int version;
        Iterator<?> iterator;
        synchronized (lock) {
            //noinspection unchecked
            var current = ((AtomicReference<Object>) state).getAndSet(value);
            // An equal value bumps no version and sends nothing.
            if (Objects.equals(current, value)) {
                return;
            }
            version = this.version + 1;
            this.version = version;
            // Another thread is already delivering; it rereads version after its pass and sends
            // the newer value, so this call can return.
            if (dispatching) {
                return;
            }
            dispatching = true;
            // A CopyOnWriteArraySet iterator is a snapshot, so observers added or removed during
            // delivery do not disturb this loop.
            iterator = ((CopyOnWriteArraySet<?>) listeners).iterator();
        }
        while (true) {
            if (iterator.hasNext()) {
                var entry = (ObserverWrapper) iterator.next();
                entry.dispatch(version);
                continue;
            }
            synchronized (lock) {
                // Example: A sets a value and delivers version 1; B sets another during that pass,
                // making version 2 and returning; A then sees 2, not 1, delivers again with 2,
                // finds it unchanged and clears dispatching.
                if (this.version == version) {
                    dispatching = false;
                    return;
                }
                iterator = ((CopyOnWriteArraySet<?>) listeners).iterator();
                version = this.version;
            }
        }
    }

    @Override
    public FutureResult fetchData() {
        var value = ((AtomicReference<?>) state).get();
        // A stored ErrorWrapper becomes a failed future rather than being returned as a value.
        if (value instanceof ErrorWrapper) {
            ErrorWrapper errorValue = (ErrorWrapper) value;
            return new CameraFuture2(errorValue.error, 1);
        }
        return FutureUtil.immediateFuture(value);
    }

    public void cancel() {
        synchronized (lock) {
            // Only the first cancel proceeds: it stops the current job and clears it under lock,
            // then launches a SuspendTask on the scope outside the lock.
            if (dispatching) return;
            dispatching = true;
            Job current = (JobSupport) listeners;
            if (current != null) {
                current.cancel(null);
            }
            listeners = null;
        }
        Builders.launch((Scope) state, null, new SuspendTask(this, null, 2), 3);
    }

    public void reapply() {
        final var activity = (Activity) state;
        if (dispatching) {
            AppUtils.setLightStatusBar(activity.getWindow(), false);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(version);
        }
        // The style last given to applySystemBarStyle is applied again; before any call there is
        // none.
        final var style = (SystemChromeStyle) listeners;
        if (style != null) {
            applySystemBarStyle(style);
        }
    }

    public void applySystemBarStyle(SystemChromeStyle style) {
        final var window = ((Activity) state).getWindow();

        // Fetching the decor view makes the window create it before an insets controller is built
        // on the window.
        window.getDecorView();
        // API 35 and above, 30 to 34, and below 30 each use their own controller class.
        var controller = (InsetsControllerBase) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ? new InsetsController35(window) : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new InsetsController30(window) : new InsetsControllerLegacy(window));

        // Below API 30 the window draws the system bar backgrounds itself
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            );
        }

        final var statusBarBrightness = style.statusBarIconBrightness;
        // A brightness of 0 leaves the icons as they are; otherwise ordinal 0 passes false,
        // ordinal 1 passes true, and any other ordinal does nothing.
        if (statusBarBrightness != 0) {
            switch (CameraStateMachine.ordinal(statusBarBrightness)) {
                case 0:
                    controller.setLightStatusBars(false);
                    break;

                case 1:
                    controller.setLightStatusBars(true);
                    break;
            }
        }

        // Bar colors are set only below API 35, and a null field keeps the window's current color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final var color = style.statusBarColor;
            if (color != null) {
                window.setStatusBarColor(color);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final var statusBarContrast = style.statusBarContrastEnforced;
            if (statusBarContrast != null) {
                window.setStatusBarContrastEnforced(statusBarContrast);
            }
        }

        final var navigationBarBrightness = style.navigationBarIconBrightness;
        if (navigationBarBrightness != 0) {
            switch (CameraStateMachine.ordinal(navigationBarBrightness)) {
                case 0:
                    controller.setLightNavigationBars(false);
                    break;
                case 1:
                    controller.setLightNavigationBars(true);
                    break;
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final var navigationBarColor = style.navigationBarColor;
            if (navigationBarColor != null) {
                window.setNavigationBarColor(navigationBarColor);
            }
        }

        // The divider color applies from API 28 through 34, contrast enforcement from API 29 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final var navigationBarDividerColor = style.navigationBarDividerColor;
            if (navigationBarDividerColor != null) {
                window.setNavigationBarDividerColor(navigationBarDividerColor);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final var navigationBarContrast = style.navigationBarContrastEnforced;
            if (navigationBarContrast != null) {
                window.setNavigationBarContrastEnforced(navigationBarContrast);
            }
        }

        // Stored so reapply can restore the same style later.
        listeners = style;
    }
}
