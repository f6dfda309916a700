/** Camera stand-in: the shared empty target. */
package defaults;

public final class EmptyHolder {
    public static final Object empty = new Object();
}
