/** androidx.savedstate stand-in: a controller that restores saved state. */
package restore;

public class Controller {
    public interface Restorer {
        void restoreState(Object savedState);
    }

    public Restorer restorer;
}
