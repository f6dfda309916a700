/** Camera stand-in: a receiver of keyed values. */
package output;

public interface OutputTarget {
    void deliver(Object key, Object value);
}
