/** androidx.core stand-in: Consumer. */
package app.function;

public interface Consumer {
    void accept(Object value);
}
