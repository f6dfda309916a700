/** Stand-in: a named vector cache. */
package vectors;

public class VectorCache {
    public String name;
}
