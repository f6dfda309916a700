/** Kotlin stdlib stand-in: Ref.ObjectRef (view is its element); z7.o_2 extends it. */
package lang;

public class FileReadResult {
    public Object view;
}
