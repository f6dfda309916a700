/*
 * Wraps a delegate ThreadFactory and renames each thread it makes to the prefix followed by the
 * shared counter's value, padded to at least two digits.
 */
package app.runtime;

import app.atomic.AtomicCounter;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads with auto-generated names.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final String namePrefix;
    public final AtomicCounter counter;

    public NamedThreadFactory(ThreadFactory delegate, String namePrefix, AtomicCounter counter) {
        this.delegate = delegate;
        this.namePrefix = namePrefix;
        this.counter = counter;
    }

    @Override
    public final Thread newThread(Runnable r) {
        var thread = delegate.newThread(r);
        // The counter is incremented before use, so with one starting at 0, as namedFactory
        // creates, the first thread ends in 01, the twelfth in 12 and the 123rd in 123.
        var number = String.valueOf(AtomicCounter.updater.incrementAndGet(counter));
        // Left-pad the number with zeros to at least two digits
        var padded = new StringBuilder(2);
        for (int i = number.length(); i < 2; i++) {
            padded.append('0');
        }
        padded.append(number);
        thread.setName(namePrefix + padded);
        return thread;
    }
}
