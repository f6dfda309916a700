/** Flutter embedding stand-in: another name of MethodCallHandler (see w6.n_2). */
package app.messaging;

public interface MethodHandler {
}
