/**
 * Flutter embedding stand-in: MethodChannel.Result; a() not implemented, b(...) error, c(...)
 * success. The other names of Result it extends answer through these three.
 */
package app.channel;

public interface l_2 extends ResultCallback {
    void a();

    void b(String code, String message, Object details);

    void c(Object result);

    @Override
    default void success(Object result) {
        c(result);
    }

    @Override
    default void error(String code, String message, Object details) {
        b(code, message, details);
    }

    @Override
    default void notImplemented() {
        a();
    }
}
