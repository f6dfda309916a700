/** androidx.core stand-in: Consumer. */
package functional;

public interface Consumer {
    void accept(Object value);
}
