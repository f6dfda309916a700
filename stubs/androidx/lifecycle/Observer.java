/** androidx.lifecycle stand-in: Observer (of LiveData). */
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
