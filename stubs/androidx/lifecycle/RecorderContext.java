/** androidx.lifecycle stand-in: ProcessLifecycleOwner's counters and registry. */
package androidx.lifecycle;

public class RecorderContext {
    public int resumedCount;
    public int startedCount;
    public boolean pausedFlag = true;
    public boolean stoppedFlag = true;
    public EventRegistry registry;
}
