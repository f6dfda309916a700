/*
 * One class whose int kind, fixed by the constructor used, decides what the shared fields pool,
 * lock, owner and size mean. Kind 7 makes a bounded, lock-guarded ArrayDeque pool. release adds to
 * it and evicts the oldest entry when full, closing the evicted entry as an ImageProxy, while
 * takePooled and isPoolEmpty read it under the same lock. get builds an audio encoder config for
 * kind 2. For other kinds it treats the fields as camera dependency-injection components and uses
 * size to pick which camera object to build. launch reads the fields stored by the kind-5
 * constructor, and handleError reads those stored by the kind-1 constructor.
 */
package billing.override;

import android.util.Log;

import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.camera2.compat.quirk.UseTorchAsFlashQuirk;

import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.Timebase;

import androidx.camera.core.ImageProxy;
import androidx.camera.video.internal.audio.AudioSettings;

import core.InitTask;

import errors.ErrorLogger;

import integration.CameraController;
import integration.CameraState;
import integration.CaptureGraph;
import integration.RequestControl;
import integration.Session;
import integration.SessionListener;
import integration.StateWatcher;
import integration.SurfaceManager;
import integration.Threads;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/** @noinspection ALL*/
public class ServiceFactory implements functional.ElementBuffer, concurrent.Resolver, inject.Provider {

    /**
     * Every kind except 2 goes to the default branch, which casts pool, owner and lock to the
     * camera component, use-case component and bindings. Only the five-argument constructor lets a
     * caller store those.
     */
    @Override
    public Object get() {
        switch (kind) {
            case 2: {
                ((media.EncoderProfile) this.pool).getClass();
                support.Log2.debug("AudioEncCfgDefaultRslvr", "Using fallback AUDIO bitrate");
                AudioSettings settings = (AudioSettings) this.lock;
                int channelCount = settings.channelCount;
                int sampleRate = settings.sampleRate;
                // The base bitrate 156000 is scaled by BitrateUtil, which gets the actual channel
                // count and sample rate along with the reference values 2 channels and 48000 Hz.
                int bitrate = audioutil.BitrateUtil.scaleBitrate(156000, channelCount, 2, sampleRate, 48000);
                encoder.AudioEncoderConfigBuilder builder = new encoder.AudioEncoderConfigBuilder(3);
                builder.profile = -1;
                builder.mimeType = (String) this.owner;
                // The profile given to the constructor, held in size, replaces the -1 assigned two
                // lines above.
                builder.profile = this.size;
                // Encoder input timestamps use the uptime timebase.
                builder.inputTimebase = Timebase.UPTIME;
                builder.channelCount = channelCount;
                builder.audioSource = settings.audioSource;
                builder.sampleRate = sampleRate;
                builder.bitrate = bitrate;
                return builder.build();
            }
            default: {
                config.CameraComponent component = (config.CameraComponent) this.pool;
                config.UseCaseComponent useCase = (config.UseCaseComponent) this.owner;
                config.UseCaseBindings bindings = (config.UseCaseBindings) this.lock;
                // The size field selects which binding this provider creates.
                int index = this.size;
                switch (index) {
                    // A Session is built only when no session override is present, from the graph
                    // context, threads, listener and three providers.
                    case 0: {
                        config.GraphContext graphContext = (config.GraphContext) useCase.graphContext.get();
                        Threads threads = (Threads) bindings.threads.get();
                        if (useCase.sessionOverride.get() == null) {
                            SessionListener listener = (SessionListener) useCase.sessionListener.get();
                            inject.Provider callbackProvider = useCase.callbackProvider;
                            inject.Provider registryProvider = useCase.registryProvider;
                            inject.Provider surfaceProvider = useCase.surfaceProvider;
                            return new Session(graphContext, threads, listener, callbackProvider, registryProvider,
                                    surfaceProvider);
                        }
                        // With an override present, throwAssert is called. If it returns, break
                        // leaves the switch and get returns null.
                        kotlin.jvm.internal.Intrinsics.throwAssert();
                        break;
                    }
                    case 1: {
                        config.GraphConfig graphConfig = useCase.graphConfig;
                        runtime.GraphSettings graphSettings = (runtime.GraphSettings) bindings.graphSettings.get();
                        graphConfig.getClass();
                        graphSettings.getClass();
                        // Level 3 is Android's DEBUG level, so the message is written only when
                        // debug logging is enabled for the CXCP tag.
                        if (support.Log2.isLoggable("CXCP", 3)) {
                            Log.d("CXCP", "Prepared UseCaseGraphContext (Deferred)");
                        }
                        // Two accessors over the same graph config, told apart by index 0 and 1,
                        // plus the settings and the config's graph make up the context.
                        config.GraphAccessor firstAccessor = new config.GraphAccessor(graphConfig, 0);
                        config.GraphAccessor secondAccessor = new config.GraphAccessor(graphConfig, 1);
                        runtime.CameraGraph graph = graphConfig.graph;
                        return new config.GraphContext(firstAccessor, graphSettings, graph, secondAccessor);
                    }
                    // This case only null-checks graphConfig. Its break leads to the null return
                    // after the switch.
                    case 2: {
                        useCase.graphConfig.getClass();
                        break;
                    }
                    case 3: {
                        inject.Provider requesterProvider = useCase.requesterProvider;
                        Threads threads = (Threads) bindings.threads.get();
                        return new integration.Requester(requesterProvider, threads);
                    }
                    case 4:
                        return new CameraController(useCase.surfaceProvider, useCase.cameraProvider,
                                (config.GraphContext) useCase.graphContext.get(), useCase.callbackProvider,
                                (Threads) bindings.threads.get(), (common.Scheduler) component.config.scheduler);
                    // Both lazy providers are null-checked before the static useAlternate flag
                    // picks one. The chosen control is null-checked before it is cast and
                    // returned.
                    case 5: {
                        di.LazyProvider defaultControl = useCase.defaultControl;
                        di.LazyProvider alternateControl = useCase.alternateControl;
                        defaultControl.getClass();
                        alternateControl.getClass();
                        if (workaround.ControlFactory.useAlternate) {
                            Object activeControl = alternateControl.get();
                            activeControl.getClass();
                            return (integration.ActiveControl) activeControl;
                        }
                        Object activeControl = defaultControl.get();
                        activeControl.getClass();
                        return (integration.ActiveControl) activeControl;
                    }
                    case 6: {
                        runtime.RequestProcessor processor = (runtime.RequestProcessor) useCase.requestProcessor.get();
                        CameraState cameraState = (CameraState) bindings.cameraState.get();
                        RequestControl requestControl = (RequestControl) bindings.requestControl.get();
                        CaptureGraph captureGraph = (CaptureGraph) bindings.captureGraph.get();
                        Threads threads = (Threads) bindings.threads.get();
                        integration.CaptureConfig captureConfig = (integration.CaptureConfig) bindings.captureConfig.get();
                        compat.QuirkSource quirkSource = (compat.QuirkSource) bindings.quirkSource.get();
                        // Each call creates a new serial executor. The torch-flash policy below
                        // keeps this executor.
                        executor.SerialExecutor serialExecutor = bindings.executorFactory.create();
                        control.CaptureControl captureControl = (control.CaptureControl) bindings.captureControl.get();
                        quirkSource.getClass();
                        captureControl.getClass();
                        workaround.FlashPolicy flashPolicy;
                        // The torch-as-flash policy is used only when the UseTorchAsFlashQuirk is
                        // present, and it is wired to the quirk source, executor and capture
                        // control. Otherwise the shared default flash policy is used.
                        if (quirkSource.getQuirks().contains(UseTorchAsFlashQuirk.class)) {
                            torch.TorchFlash torchFlash = new torch.TorchFlash();
                            flashPolicy = torchFlash;
                            torchFlash.quirkSource = quirkSource;
                            torchFlash.executor = serialExecutor;
                            torchFlash.captureControl = captureControl;
                            // The init task is stored in a Lazy. Nothing in this method runs
                            // it.
                            InitTask initTask = new InitTask(flashPolicy, 13);
                            torchFlash.initializer = kotlin.LazyKt.lazy(initTask);
                        } else {
                            flashPolicy = workaround.Defaults.FLASH_POLICY;
                        }
                        integration.Camera device = (integration.Camera) bindings.camera.get();
                        inject.Provider cameraProvider = useCase.cameraProvider;
                        config.GraphContext graphContext = (config.GraphContext) useCase.graphContext.get();
                        return new integration.Pipeline(processor, cameraState, requestControl, captureGraph, threads,
                                captureConfig, flashPolicy, device, cameraProvider, graphContext);
                    }
                    case 7: {
                        integration.Camera device = (integration.Camera) bindings.camera.get();
                        config.GraphContext graphContext = (config.GraphContext) useCase.graphContext.get();
                        runtime.CaptureProcessor captureProcessor =
                                (runtime.CaptureProcessor) bindings.captureProcessor.get();
                        Threads threads = (Threads) bindings.threads.get();
                        // The state tracker comes from a method on the bindings, not from a
                        // provider's get.
                        workaround.StateTracker stateTracker = bindings.stateTracker();
                        return new runtime.RequestProcessor(device, graphContext, captureProcessor, threads, stateTracker);
                    }
                    case 8: {
                        config.GraphContext graphContext = (config.GraphContext) useCase.graphContext.get();
                        workaround.StateTracker stateTracker = bindings.stateTracker();
                        return new StateWatcher(graphContext, stateTracker);
                    }
                    case 9:
                        return new workaround.ControlFactory((integration.Camera) bindings.camera.get(),
                                useCase.defaultControl, (Threads) bindings.threads.get(),
                                (RequestControl) bindings.requestControl.get());
                    // The camera properties are checked for null before use.
                    case 10: {
                        Threads threads = (Threads) bindings.threads.get();
                        metadata.CameraProperties properties = (metadata.CameraProperties) component.config.properties;
                        support.Log2.checkNotNull(properties);
                        compat.QuirkSource quirkSource = (compat.QuirkSource) bindings.quirkSource.get();
                        quirkSource.getClass();
                        Quirks quirks = quirkSource.getQuirks();
                        // The default surface policy is kept only when none of the three quirks is
                        // present. Any one of them selects a new SurfaceWorkaround.
                        workaround.SurfacePolicy surfacePolicy =
                                !quirks.contains(ConfigureSurfaceToSecondarySessionFailQuirk.class)
                                        && !quirks.contains(PreviewOrientationIncorrectQuirk.class)
                                        && !quirks.contains(TextureViewIsClosedQuirk.class)
                                        ? workaround.Defaults.SURFACE_POLICY
                                        : new workaround.SurfaceWorkaround();
                        runtime.StreamRegistry registry = (runtime.StreamRegistry) useCase.registryProvider.get();
                        return new SurfaceManager(threads, properties, surfacePolicy, registry);
                    }
                    // Returns the config's existing handle; nothing new is built.
                    case 11:
                        return useCase.graphConfig.handle;
                    // Any index outside 0 through 11 throws an AssertionError that carries the
                    // index.
                    default:
                        throw new AssertionError(index);
                }
                // Reached only from case 2 and from case 0 when throwAssert returns.
                return null;
            }
        }
    }

    /**
     * The constructors set kind to 0, 1, 2, 3, 5 or 7, or to any value a caller passes to the
     * five-argument constructor. The four fields below mean different things for each kind.
     */
    public final int kind;
    public final Object pool;
    public final int size;
    public final Object lock;
    public final Object owner;

    /**
     * For the pool, size is the capacity, pool is an ArrayDeque sized to it, and lock is a private
     * monitor. The ErrorLogger in owner only works as a switch for closing evicted entries.
     */
    public ServiceFactory(int maxSize, ErrorLogger onCapacityReached) {
        kind=7;
        lock=new Object();
        this.size = maxSize;
        this.pool = new ArrayDeque<>(maxSize);
        this.owner = onCapacityReached;
    }

    /**
     * The caller's kind decides how get reads the fields. For camera objects, size is the binding
     * index from 0 to 11.
     */
    public ServiceFactory(Object pool, Object lock, Object owner, int size, int kind) {
        this.kind = kind;
        this.pool = pool;
        this.lock = lock;
        this.owner = owner;
        this.size = size;
    }

    /**
     * For billing, owner is the connection and lock is the Runnable that handleError runs after
     * logging. The consumer and code are stored in pool and size.
     */
    public ServiceFactory(BillingConnection connection, int code, androidx.core.util.Consumer consumer, Runnable onFailure) {
        kind = 1;
        this.size = code;
        this.pool = consumer;
        this.lock = onFailure;
        this.owner = connection;
    }

    /**
     * The encoder profile is null-checked before anything is stored.
     */
    public ServiceFactory(String mimeType, int profile, media.EncoderProfile encoderProfile,
            AudioSettings settings) {
        kind=2;
        encoderProfile.getClass();
        this.owner = mimeType;
        this.size = profile;
        this.pool = encoderProfile;
        this.lock = settings;
    }

    /**
     * Kind 3 stores the overflow policy in pool, the flow source in lock and the execution context
     * in owner.
     */
    public ServiceFactory(int limit, flows.FlowSource provider, kotlinx.coroutines.channels.BufferOverflow detector,
            context.ExecutionContext analyzer) {
        kind=3;
        this.pool = detector;
        this.size = limit;
        this.lock = provider;
        this.owner = analyzer;
    }

    /**
     * Kind 0 stores the label in owner and the two lists in pool and lock.
     */
    public ServiceFactory(int count, String label, ArrayList left, ArrayList right) {
        kind=0;
        this.size = count;
        this.owner = label;
        this.pool = left;
        this.lock = right;
    }

    /**
     * Kind 5 keeps the scope, session, timeout and capture owner that launch passes on.
     */
    public ServiceFactory(scopes.ContextScope provider, Session session, int timeoutMs, runtime.CaptureOwner owner) {
        kind=5;
        this.pool = provider;
        this.lock = session;
        this.size = timeoutMs;
        this.owner = owner;
    }

    /**
     * release adds entries at the front, so removing from the end takes the oldest one. An empty
     * pool makes ArrayDeque throw NoSuchElementException. The lock is reentrant, so release can
     * call this while already holding it.
     */
    public Object takePooled() {
        synchronized (lock) {
            return ((ArrayDeque) pool).removeLast();
        }
    }

    /**
     * Evicts the oldest entry before adding once the count reaches size. With size 2 and the deque
     * [B, A], releasing C removes A and leaves [C, B]. A size of 0 or less evicts on every call,
     * and the first call on an empty deque then throws.
     */
    public void release(Object Object) throws Exception {
        Object onCapacityReached = null;
        synchronized (lock) {
            if (((ArrayDeque) pool).size() >= this.size) {
                onCapacityReached = takePooled();
            }

            ((ArrayDeque) pool).addFirst(Object);
        }

        // The evicted entry is closed outside the lock, and only when an ErrorLogger was supplied.
        // Without one, the entry is dropped without being closed.
        if (((ErrorLogger) owner) != null && onCapacityReached != null) {
            ((ImageProxy) onCapacityReached).close();
        }
    }

    @Override
    public Object launch(concurrent.FutureCompleter completer) {
        // The coroutine runs in the scope held in pool. Its LaunchTask carries the completer,
        // session, timeout from size, and capture owner.
        return app.coroutines.Builders.launch((app.coroutines.Scope) pool, null, new runtime.LaunchTask(completer, null,
                (Session) this.lock, this.size, (runtime.CaptureOwner) this.owner), 3);
    }

    /**
     * Reads under the same lock as release and takePooled, so the answer is consistent with their
     * updates.
     */
    public boolean isPoolEmpty() {
        synchronized (lock) {
            return ((ArrayDeque) pool).isEmpty();
        }
    }

    public void handleError(Throwable th) {
        // Timeouts and other errors are logged to the connection with different codes, 102 versus
        // 95, alongside 28 and ERROR_RESULT. In both cases the failure Runnable runs last.
        if (th instanceof TimeoutException) {
            ((BillingConnection) this.owner).logError(
                    102, 28, SurfaceUpdateToken.ERROR_RESULT);
            com.google.android.gms.internal.play_billing.r.i("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", th);
        } else {
            ((BillingConnection) this.owner).logError(
                    95, 28, SurfaceUpdateToken.ERROR_RESULT);
            com.google.android.gms.internal.play_billing.r.i("BillingClientTesting", "An error occurred while retrieving billing override.", th);
        }
        ((Runnable) this.lock).run();
    }
}
