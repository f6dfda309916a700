/** Flutter embedding stand-in: DartExecutor; u is its messenger. */
package k;

public class j_2 {
    public final Object u = new plugin.util.a2_2();
}
