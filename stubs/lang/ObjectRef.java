/** Kotlin stdlib stand-in: Ref.ObjectRef (value is its element). */
package lang;

public class ObjectRef {
    public Object value;
}
