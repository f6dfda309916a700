/** Library stand-in (which library is unknown): marks the threads currently inside a guarded runnable. */
package app.executor;

public class ReentryGuard {
    public final ThreadLocal<Boolean> active = new ThreadLocal<>();
}
