/** androidx.core stand-in: Consumer (see functional.Consumer). */
package app.function;

public interface Consumer extends functional.Consumer {
}
