package dispatch;

/** app.dispatch3.DispatchTask under the name MultiplexHandler posts it with (kinds 11 and 15). */
public final class DispatchTask implements Runnable {
    public final app.dispatch3.DispatchTask task;

    public DispatchTask(Object activity, Object file, int kind) {
        this.task = new app.dispatch3.DispatchTask(activity, file, kind);
    }

    @Override
    public void run() {
        task.run();
    }
}
