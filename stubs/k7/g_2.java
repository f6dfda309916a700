/** Kotlin stdlib stand-in: Result, boxed (value is the result or a core.ErrorResult). */
package k7;

public class g_2 {
    public final Object value;

    public g_2(Object value) {
        this.value = value;
    }
}
