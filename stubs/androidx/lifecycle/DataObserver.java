/** androidx.lifecycle stand-in: Observer (of LiveData). */
package androidx.lifecycle;

public interface DataObserver {
    void onChanged(Object value);
}
