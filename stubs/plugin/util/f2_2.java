/** CameraX stand-in: UseCase (i is what CallbackSwitch kind 17 reads from it). */
package plugin.util;

public class f2_2 {
    public Object i;
}
