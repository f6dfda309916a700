package app.messaging;

/** Flutter embedding stand-in: another name of MethodCallHandler (see w6.n_2). */
public interface MethodHandler {
}
