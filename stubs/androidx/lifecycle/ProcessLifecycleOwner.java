/** androidx.lifecycle stand-in: ProcessLifecycleOwner's counters and registry. */
package androidx.lifecycle;

public class ProcessLifecycleOwner {
    public int mResumedCounter;
    public int mStartedCounter;
    public boolean mPauseSent = true;
    public boolean mStopSent = true;
    public LifecycleRegistry mRegistry;
}
