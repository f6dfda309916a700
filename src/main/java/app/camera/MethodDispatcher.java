/*
 * Routes camera-provider messages from a Flutter BasicMessageChannel to CameraX, with each handler
 * fixed to one operation by its kind. Handlers read positional arguments from a List, call into
 * CameraPlugin or the provider, and reply once. Kind 0 builds, under the provider's lock, a single
 * future chain that runs an initialize step and a keep step after any pending shutdown future,
 * then completes with the shared ProcessCameraProvider on the main executor. The other kinds take
 * a provider as their first argument and reply synchronously with a one-element list on success or
 * a three-element list of code, message and details on failure.
 */
package app.camera;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraX;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.executor.DirectExecutor;
import androidx.camera.core.impl.utils.futures.FutureChain;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.impl.utils.futures.TransformStep;
import androidx.camera.lifecycle.InitializeCallback;
import androidx.camera.lifecycle.InitializeCameraXStep;
import androidx.camera.lifecycle.KeepCameraXStep;
import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;
import androidx.camera.lifecycle.LifecycleCameraRepositories;
import androidx.camera.lifecycle.LifecycleCameraRepository;
import androidx.camera.lifecycle.ProcessCameraProvider;
import com.google.common.util.concurrent.ListenableFuture;
import functions.FunctionAdapter;
import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * The kind given at construction picks the handler h runs. 0 obtains the shared instance, 1 lists
 * camera infos, 2 binds, 3 reports whether a use case is bound, 4 unbinds, and any other kind
 * calls unbindAll() on the instance's provider.
 */
public final class MethodDispatcher implements BasicMessageChannel.MessageHandler {
    /**
     * Final, so a registered handler always runs the same operation.
     */
    public final int kind;
    /**
     * Kind 0 reads its registrar context outside any try; kinds 1, 3, 4 and the default call
     * plugin.getClass() inside the try, so a null plugin there ends in an error reply instead of a
     * thrown exception.
     */
    public final CameraPlugin plugin;

    public MethodDispatcher(CameraPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    /**
     * args holds the positional argument list and reply receives exactly one reply through e.
     * Kind 0 replies later from a future listener; every other kind replies before returning.
     */
    @Override
    public final void onMessage(Object args, BasicMessageChannel.Reply reply) {
        // Assigned by exactly one of the success or catch paths in each synchronous kind, then
        // sent once.
        List replyValue;
        switch (this.kind) {
            case 0:
                // reply is wrapped here so the listener attached below can send the reply
                // once the provider future completes.
                FileEntry fileEntry = new FileEntry(reply, 7);
                Context context = plugin.registrar.context;
                ProcessCameraProvider instance = ProcessCameraProvider.sAppInstance;
                // A null registrar context throws here, outside any try, so no reply is sent for
                // that message.
                context.getClass();
                // The wrapper whose lock, repository field and initialize and shutdown futures
                // kind 0 reads and writes.
                LifecycleCameraProviderImpl cameraProvider = ProcessCameraProvider.sAppInstance.lifecycleCameraProvider;
                ListenableFuture initFuture;
                // The check of cameraXInitializeFuture and its assignment share this lock, so concurrent first calls
                // share one initialization chain instead of each starting their own.
                synchronized (cameraProvider.lock) {
                    Object initToken = LifecycleCameraRepositories.INSTANCE;
                    // Sessions are keyed by device id on API 34+, otherwise by 0
                    int deviceId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? context.getDeviceId() : Context.DEVICE_ID_DEFAULT;
                    LinkedHashMap linkedHashMap = LifecycleCameraRepositories.repositories;
                    LifecycleCameraRepository cameraSession;
                    // The shared map is locked on its own, so a repository for a device id is
                    // created at most once: two calls that both resolve deviceId 0 get the same
                    // repository object.
                    synchronized (linkedHashMap) {
                        Integer key = deviceId;
                        Object existing = linkedHashMap.get(key);
                        if (existing == null) {
                            existing = new LifecycleCameraRepository();
                            linkedHashMap.put(key, existing);
                        }
                        cameraSession = (LifecycleCameraRepository) existing;
                    }
                    // Assigned on every kind 0 call, even when the initialization future already
                    // exists, so the repository follows the current context's device id.
                    cameraProvider.lifecycleCameraRepository = cameraSession;
                    initFuture = (FutureChain) cameraProvider.cameraXInitializeFuture;
                    // Only the first call builds the chain. Later calls reuse the future stored in
                    // cameraXInitializeFuture.
                    if (initFuture == null) {
                        // Created only on this first path and shared by both steps below.
                        CameraX cameraContext = new CameraX(context, null);
                        ListenableFuture pending = (ListenableFuture) cameraProvider.cameraXShutdownFuture;
                        // An existing FutureChain is reused as is; anything else is wrapped so it can
                        // be chained.
                        FutureChain source = pending instanceof FutureChain ? (FutureChain) pending : new FutureChain(pending);
                        InitializeCameraXStep initializer = new InitializeCameraXStep(cameraContext, 5);
                        // The first step runs only after the shutdown future succeeds; a failure
                        // there propagates through transformAsync and the later steps never run.
                        ListenableFuture initialized = Futures.transformAsync(source, new TransformFunction(initializer, 3), CameraXExecutors.directExecutor());
                        KeepCameraXStep binder = new KeepCameraXStep(cameraProvider, cameraContext, context, 0);
                        TransformFunction bindFunction = new TransformFunction(binder, 4);
                        DirectExecutor executor = CameraXExecutors.directExecutor();
                        // The second step runs only after initialization succeeds; with the direct
                        // executor it runs on whichever thread completes the previous future.
                        ListenableFuture bound = Futures.transformAsync(initialized, new TransformStep(bindFunction, 4), executor);
                        cameraProvider.cameraXInitializeFuture = bound;
                        // The callback is attached to the stored chain itself, not to the wrapper
                        // built on the next line.
                        Futures.addCallback(bound, new InitializeCallback(cameraProvider, 16), CameraXExecutors.directExecutor());
                        // Cancelling this wrapper does not cancel the stored shared chain; later
                        // calls read the stored future at the cast above, without this wrapper.
                        initFuture = Futures.nonCancellationPropagating(bound);
                    }
                }
                // CallbackSwitch(8) ignores the Void result and yields the shared ProcessCameraProvider.sAppInstance
                // instance, so every caller gets the same object.
                FutureChain result = Futures.transformAsync(initFuture, new TransformStep(new FunctionAdapter(new CallbackSwitch(8), 19), 4), CameraXExecutors.directExecutor());
                // The listener is given the context's main executor, so it runs on the main thread
                // once result completes; onMessage returns before any reply is sent.
                result.addListener(new FutureListener(result, fileEntry, 0), ContextCompat.getMainExecutor(plugin.registrar.context));
                return;
            case 1:
                // Null args or a null first element throws here, before the try, so that message
                // gets no error reply.
                args.getClass();
                Object first = ((List) args).get(0);
                first.getClass();
                ProcessCameraProvider instance2 = (ProcessCameraProvider) first;
                try {
                    plugin.getClass();
                    // The camera info list becomes the single element of the reply list.
                    replyValue = CollectionsKt.listOf(CameraPlugin.getAvailableCameraInfos(instance2));
                } catch (Throwable th) {
                    // A PluginException keeps its own code, message and details; any other
                    // Throwable becomes its simple class name, its toString and a details string,
                    // so IllegalStateException("x") gives ["IllegalStateException",
                    // "java.lang.IllegalStateException: x", "Cause: null, Stacktrace: ..."].
                    if (th instanceof PluginException) {
                        PluginException pluginException = (PluginException) th;
                        Object[] strArr = new Object[3];
                        strArr[0] = pluginException.code;
                        strArr[1] = pluginException.message;
                        strArr[2] = pluginException.details;
                        replyValue = CollectionsKt.listOf(strArr);
                    } else {
                        String[] strArr2 = new String[3];
                        strArr2[0] = th.getClass().getSimpleName();
                        strArr2[1] = th.toString();
                        StringBuilder sb = new StringBuilder("Cause: ");
                        sb.append(th.getCause());
                        sb.append(", Stacktrace: ");
                        sb.append(Log.getStackTraceString(th));
                        strArr2[2] = sb.toString();
                        replyValue = CollectionsKt.listOf(strArr2);
                    }
                }
                reply.reply(replyValue);
                return;
            case 2:
                // Expects args as [provider, selector, use case list]; each element is
                // null-checked before the try, so a missing element throws instead of replying.
                args.getClass();
                List list = (List) args;
                Object obj3 = list.get(0);
                obj3.getClass();
                ProcessCameraProvider cameraInstance = (ProcessCameraProvider) obj3;
                Object obj4 = list.get(1);
                obj4.getClass();
                CameraSelector bindTarget = (CameraSelector) obj4;
                Object obj5 = list.get(2);
                obj5.getClass();
                List list2 = (List) obj5;
                try {
                    // On success the reply is a one-element list holding whatever bindToLifecycle
                    // returns.
                    replyValue = CollectionsKt.listOf(plugin.bindToLifecycle(cameraInstance, bindTarget, list2));
                } catch (Throwable th2) {
                    // Same three-element error encoding as kind 1.
                    if (th2 instanceof PluginException) {
                        PluginException pluginException2 = (PluginException) th2;
                        Object[] strArr3 = new Object[3];
                        strArr3[0] = pluginException2.code;
                        strArr3[1] = pluginException2.message;
                        strArr3[2] = pluginException2.details;
                        replyValue = CollectionsKt.listOf(strArr3);
                    } else {
                        String[] strArr4 = new String[3];
                        strArr4[0] = th2.getClass().getSimpleName();
                        strArr4[1] = th2.toString();
                        StringBuilder sb2 = new StringBuilder("Cause: ");
                        sb2.append(th2.getCause());
                        sb2.append(", Stacktrace: ");
                        sb2.append(Log.getStackTraceString(th2));
                        strArr4[2] = sb2.toString();
                        replyValue = CollectionsKt.listOf(strArr4);
                    }
                }
                reply.reply(replyValue);
                return;
            case 3:
                // Expects args as [provider, use case]; both are null-checked before the try.
                args.getClass();
                List list3 = (List) args;
                Object obj6 = list3.get(0);
                obj6.getClass();
                ProcessCameraProvider cameraInstance3 = (ProcessCameraProvider) obj6;
                Object obj7 = list3.get(1);
                obj7.getClass();
                UseCase useCase = (UseCase) obj7;
                try {
                    plugin.getClass();
                    // lifecycleCameraRepository is set only by kind 0. If it is still null, getClass() throws inside the
                    // try and the caller gets a NullPointerException error reply.
                    LifecycleCameraRepository cameraSession2 = (LifecycleCameraRepository) cameraInstance3.lifecycleCameraProvider.lifecycleCameraRepository;
                    cameraSession2.getClass();
                    Iterator it = cameraSession2.getLifecycleCameras().iterator();
                    // True as soon as any session entry accepts the use case
                    boolean bound = true;
                    // The loop stops at the first entry whose isBound(useCase) is true. An empty session
                    // list, or no match, ends it with bound false.
                    do {
                        // Example: cameras A and B where only B holds the use case: A fails
                        // isBound, the loop repeats because bound is still true, then B matches
                        // and breaks with true.
                        if (it.hasNext()) {
                            Object next = it.next();
                            next.getClass();
                            if (((LifecycleCamera) next).isBound(useCase)) {
                                break;
                            }
                        } else {
                            bound = false;
                        }
                    } while (bound);
                    // The reply is a one-element list holding true or false.
                    replyValue = CollectionsKt.listOf(bound);
                } catch (Throwable th3) {
                    // Same three-element error encoding as kind 1.
                    if (th3 instanceof PluginException) {
                        PluginException pluginException3 = (PluginException) th3;
                        Object[] strArr5 = new Object[3];
                        strArr5[0] = pluginException3.code;
                        strArr5[1] = pluginException3.message;
                        strArr5[2] = pluginException3.details;
                        replyValue = CollectionsKt.listOf(strArr5);
                    } else {
                        String[] strArr6 = new String[3];
                        strArr6[0] = th3.getClass().getSimpleName();
                        strArr6[1] = th3.toString();
                        StringBuilder sb3 = new StringBuilder("Cause: ");
                        sb3.append(th3.getCause());
                        sb3.append(", Stacktrace: ");
                        sb3.append(Log.getStackTraceString(th3));
                        strArr6[2] = sb3.toString();
                        replyValue = CollectionsKt.listOf(strArr6);
                    }
                }
                reply.reply(replyValue);
                return;
            case 4:
                // Expects args as [provider, use case list]; both are null-checked before the try.
                args.getClass();
                List list5 = (List) args;
                Object obj8 = list5.get(0);
                obj8.getClass();
                ProcessCameraProvider cameraInstance2 = (ProcessCameraProvider) obj8;
                Object obj9 = list5.get(1);
                obj9.getClass();
                List list6 = (List) obj9;
                try {
                    plugin.getClass();
                    CameraPlugin.unbind(cameraInstance2, list6);
                    // A successful unbind replies with a list holding a single null, which the
                    // caller can tell apart from the three-element error list.
                    replyValue = CollectionsKt.listOf((Object) null);
                } catch (Throwable th4) {
                    // Same three-element error encoding as kind 1.
                    if (th4 instanceof PluginException) {
                        PluginException pluginException4 = (PluginException) th4;
                        Object[] strArr7 = new Object[3];
                        strArr7[0] = pluginException4.code;
                        strArr7[1] = pluginException4.message;
                        strArr7[2] = pluginException4.details;
                        replyValue = CollectionsKt.listOf(strArr7);
                    } else {
                        String[] strArr8 = new String[3];
                        strArr8[0] = th4.getClass().getSimpleName();
                        strArr8[1] = th4.toString();
                        StringBuilder sb4 = new StringBuilder("Cause: ");
                        sb4.append(th4.getCause());
                        sb4.append(", Stacktrace: ");
                        sb4.append(Log.getStackTraceString(th4));
                        strArr8[2] = sb4.toString();
                        replyValue = CollectionsKt.listOf(strArr8);
                    }
                }
                reply.reply(replyValue);
                return;
            default:
                // Any kind outside 0 to 4, including negatives, reaches this branch; args must
                // hold the provider at index 0.
                args.getClass();
                Object obj10 = ((List) args).get(0);
                obj10.getClass();
                ProcessCameraProvider instance3 = (ProcessCameraProvider) obj10;
                try {
                    plugin.getClass();
                    // Acts on the provider taken from the arguments rather than on the shared
                    // instance read by kind 0.
                    instance3.lifecycleCameraProvider.unbindAll();
                    // Success is a list holding a single null, as in kind 4.
                    replyValue = CollectionsKt.listOf((Object) null);
                } catch (Throwable th5) {
                    // Same three-element error encoding as kind 1.
                    if (th5 instanceof PluginException) {
                        PluginException pluginException5 = (PluginException) th5;
                        Object[] strArr9 = new Object[3];
                        strArr9[0] = pluginException5.code;
                        strArr9[1] = pluginException5.message;
                        strArr9[2] = pluginException5.details;
                        replyValue = CollectionsKt.listOf(strArr9);
                    } else {
                        String[] strArr10 = new String[3];
                        strArr10[0] = th5.getClass().getSimpleName();
                        strArr10[1] = th5.toString();
                        StringBuilder sb5 = new StringBuilder("Cause: ");
                        sb5.append(th5.getCause());
                        sb5.append(", Stacktrace: ");
                        sb5.append(Log.getStackTraceString(th5));
                        strArr10[2] = sb5.toString();
                        replyValue = CollectionsKt.listOf(strArr10);
                    }
                }
                // Every synchronous branch ends with exactly one reply, sent after the try so it
                // covers both the success and the error path.
                reply.reply(replyValue);
                return;
        }
    }
}
