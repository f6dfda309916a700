package client;

public abstract class GmsClientBase extends com.google.android.gms.common.internal.a_2 {
    /**
     * Every superclass constructor argument is null, or 0 for the int.
     */
    protected GmsClientBase() {
        super(
              null,
              null,
              0,
              null,
              null,
              null);
    }
}
