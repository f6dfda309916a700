/*
 * Bundles the coroutine scopes, executors and dispatchers for the main, IO and background lanes so
 * callers pick one by field, and builds a Handler and one more dispatcher lazily from supplied
 * factories. runBlockingChecked blocks the caller while a block runs on the main dispatcher under
 * a timeout, turning thread interruption into a null result.
 */
package app.runtime;

import android.os.Handler;
import android.util.Log;

import kotlin.jvm.functions.Function0;
import app.coroutines.Builders;
import kotlinx.coroutines.CoroutineDispatcher;
import app.coroutines.Scope;
import app.folders.LazyBlock;
import app.folders.TimeoutBlock;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public final Scope mainScope;
    public final Scope ioScope;

    public final Executor mainExecutor;
    public final CoroutineDispatcher mainDispatcher;

    public final Executor ioExecutor;
    public final CoroutineDispatcher ioDispatcher;

    public final Executor backgroundExecutor;
    public final CoroutineDispatcher backgroundDispatcher;

    public final Lazy handlerLazy;
    public final Lazy dispatcherLazy;

    public ExecutorHolder(
            Scope mainScope,
            Scope ioScope,
            Executor mainExecutor,
            CoroutineDispatcher mainDispatcher,
            Executor ioExecutor,
            CoroutineDispatcher ioDispatcher,
            Executor backgroundExecutor,
            CoroutineDispatcher backgroundDispatcher,
            Function0 handlerProducer,
            Function0 dispatcherSupplier
    ) {
        this.mainScope = mainScope;
        this.ioScope = ioScope;

        this.mainExecutor = mainExecutor;
        this.mainDispatcher = mainDispatcher;

        this.ioExecutor = ioExecutor;
        this.ioDispatcher = ioDispatcher;

        this.backgroundExecutor = backgroundExecutor;
        this.backgroundDispatcher = backgroundDispatcher;

        // Kotlin lazy defaults to synchronized mode, so each producer runs at most once, on the
        // first read of its value, and never if the value is never read.
        this.handlerLazy = LazyKt.lazy(new LazyBlock(handlerProducer, 3));
        this.dispatcherLazy = LazyKt.lazy(new LazyBlock(dispatcherSupplier, 4));
    }

    public final Handler getHandler() {
        return (Handler) handlerLazy.getValue();
    }

    public final Object runBlockingChecked(long timeoutMs, Function1 block) {
        try {
            if (false) {
                // Keeps the checked InterruptedException catchable
                throw new InterruptedException();
            }
            // Blocks the calling thread until the TimeoutBlock, given this holder, the block and
            // timeoutMs, finishes; its result is returned unchanged.
            return Builders.runBlocking(mainDispatcher, new TimeoutBlock(this, block, timeoutMs, null));
        } catch (InterruptedException e) {
            // Interruption is logged at info level and mapped to null, so callers cannot tell it
            // apart from a block that itself returned null.
            Log.i("CXCP", "runBlockingCheckedOrNull cancelled by thread interruption", e);
            return null;
        }
    }
}
