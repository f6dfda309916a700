/** Flutter embedding stand-in: a task scheduler of a message channel. */
package scheduler;

public interface Scheduler {
    void post(Object task);
}
