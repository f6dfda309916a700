/** Stand-in: a task run once. */
package deferred;

public class Deferred {
    public Runnable task;
}
