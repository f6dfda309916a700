/** androidx.arch stand-in: Function (one value to another). */
package mapping;

public interface ValueMapper {
    Object apply(Object value);
}
