/*
 * Five hardware levels, each holding an int code equal to its declaration position, plus a shared
 * converter.
 */
package app.camera;

public enum HardwareLevel {
    LEVEL3(0),
    EXTERNAL(1),
    FULL(2),
    LEGACY(3),
    LIMITED(4);

    public static final HardwareLevelCompanion converter = new HardwareLevelCompanion();
    public final int value;

    private HardwareLevel(int value) {
        this.value = value;
    }
}
