/** Library stand-in (unknown): a static int that CallbackSwitch reads and does not use. */
package h7;

public final class r0_2 {
    public static int h;
}
