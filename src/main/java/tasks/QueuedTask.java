package tasks;

import app.dispatch2.DispatchTask;

/** DispatchTask under the name MultiplexHandler queues the AnkiDroid work with (kind 15). */
public final class QueuedTask implements Runnable {
    public final DispatchTask task;

    public QueuedTask(Object first, Object second, Object third, int kind) {
        this.task = new DispatchTask(first, second, third, kind);
    }

    @Override
    public void run() {
        task.run();
    }
}
