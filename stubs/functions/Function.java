/** Kotlin stdlib stand-in: Function1 (see app.functions.Function). */
package functions;

public interface Function extends app.functions.Function {
}
