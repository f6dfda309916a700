/** CameraX stand-in: ScreenFlash.ScreenFlashListener (the screen flash was applied). */
package effects;

public interface FlashApplier {
    void applyFlash();
}
