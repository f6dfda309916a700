/** androidx.savedstate stand-in: saved state waiting to be restored by its controller. */
package restore;

public class Restorable {
    public Controller controller;
    public Object savedState;
}
