/*
 * Four lens directions, each holding an int code equal to its declaration position, plus a shared
 * converter.
 */
package app.camera;

public enum LensFacing {
    FRONT(0),
    BACK(1),
    EXTERNAL(2),
    UNKNOWN(3);

    public static final LensFacingCompanion converter = new LensFacingCompanion();
    public final int value;

    private LensFacing(int value) {
        this.value = value;
    }
}
