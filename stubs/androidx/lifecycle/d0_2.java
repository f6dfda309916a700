/** androidx.lifecycle stand-in: Observer under its shrunk name (see DataObserver). */
package androidx.lifecycle;

public interface d0_2 extends DataObserver {
}
