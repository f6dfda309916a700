/** Flutter embedding stand-in: MethodCallHandler. */
package w6;

public interface n_2 extends app.messaging.MethodHandler {
    void f(v6.k_2 call, v6.l_2 result);
}
