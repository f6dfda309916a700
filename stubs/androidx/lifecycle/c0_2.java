/** androidx.lifecycle stand-in: LiveData under its shrunk name (d getValue, j removeObserver); see ObservableData. */
package androidx.lifecycle;

public class c0_2 extends ObservableData {
    public Object d() {
        return data;
    }

    public void j(d0_2 observer) {
        removeObserver(observer);
    }
}
