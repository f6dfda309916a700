/** CameraX stand-in: UseCase (i is what app.camera.CallbackSwitch kind 17 reads from it). */
package androidx.camera.core;

public class UseCase {
    public Object i;
}
